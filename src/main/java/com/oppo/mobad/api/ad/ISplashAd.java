package com.oppo.mobad.api.ad;

/**
 * A splash ad; it requests itself when built.
 */
public interface ISplashAd {
    /**
     * The only method; there is no load or show call to make.
     */
    void destroyAd();
}
