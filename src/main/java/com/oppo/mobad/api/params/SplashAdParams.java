package com.oppo.mobad.api.params;

/**
 * Splash settings: the preload view's title and description (null or empty: the app's label and a
 * greeting) and how long the fetch may take.
 */
public final class SplashAdParams {
    public String title;
    public String desc;
    /**
     * Milliseconds.
     */
    public long fetchTimeout = 3000;

    public SplashAdParams() {
    }
}
