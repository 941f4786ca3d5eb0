package com.oppo.mobad.api.listener;

public interface IInitListener {
    /**
     * Logs only; for callers that pass no listener.
     */
    IInitListener NONE = new LoggingInitListener();

    void onSuccess();

    void onFailed(String reason);
}
