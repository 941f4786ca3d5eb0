package com.oppo.mobad.api.params;

import android.content.Context;

/**
 * The host's plain HTTP client.
 */
public interface IHttpExecutor {
    INetResponse execute(Context context, long requestId, INetRequest request);

    /**
     * Takes the requestId that was given to execute.
     */
    void shutDown(long requestId);
}
