package com.oppo.mobad.helper;

import com.oppo.mobad.callback.PkgChannelListener;

/**
 * Fetches the download channel of a third-party (cpd) package.
 */
public interface CpdRequestHandler {
    /**
     * The listener gets pkgName back with the channel, so one listener can serve several packages.
     */
    void fetchPkgChannel(String pkgName, PkgChannelListener listener);
}
