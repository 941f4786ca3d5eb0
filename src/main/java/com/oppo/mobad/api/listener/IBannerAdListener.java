package com.oppo.mobad.api.listener;

public interface IBannerAdListener {
    /**
     * Logs only; stands in for a missing listener.
     */
    IBannerAdListener NONE = new LoggingBannerAdListener();

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /**
     * The banner builds err as "code=<n>,msg=<text>".
     */
    void onAdFailed(String err);
}
