package com.oppo.mobad.api;

import android.content.Context;

import com.oppo.mobad.api.listener.IInitListener;

/**
 * Entry point of the ad library: init, exit and version.
 */
public interface IMobAdManager {
    /**
     * iInitParams may be null, which MainActivity passes.
     */
    void init(Context context, String appId, IInitParams iInitParams, IInitListener iInitListener);

    void exit(Context context);

    int getSdkVerCode();

    String getSdkVerName();
}
