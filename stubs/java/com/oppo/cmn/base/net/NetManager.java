// Replacement for the outside library class com.oppo.cmn.base.net.NetManager, written from its callers.
package com.oppo.cmn.base.net;

/** Holds the NetConfig that NetTool consults on each request. */
public final class NetManager {
    private static volatile NetConfig config = new NetConfig(null, null);

    private NetManager() {
    }

    public static void init(NetConfig netConfig) {
        config = netConfig != null ? netConfig : new NetConfig(null, null);
    }

    public static HttpExecutor getHttpExecutor() {
        return config.httpExecutor;
    }

    public static HttpsExecutor getHttpsExecutor() {
        return config.httpsExecutor;
    }
}
