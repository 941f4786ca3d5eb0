package com.oppo.mobad.callback;

/**
 * Channel of a third-party package; channel is null when it could not be fetched.
 */
public interface PkgChannelListener {
    /**
     * Check channel for null before using it.
     */
    void onPkgChannelFetched(String pkgName, String channel);
}
