// Replacement for the outside library class com.oppo.cmn.base.net.NetConfig, written from its callers.
package com.oppo.cmn.base.net;

/** The host's HTTP and HTTPS executors (either may be null). */
public final class NetConfig {
    final HttpExecutor httpExecutor;
    final HttpsExecutor httpsExecutor;

    NetConfig(HttpExecutor httpExecutor, HttpsExecutor httpsExecutor) {
        this.httpExecutor = httpExecutor;
        this.httpsExecutor = httpsExecutor;
    }

    public static final class Builder {
        private HttpExecutor httpExecutor;
        private HttpsExecutor httpsExecutor;

        public Builder setHttpExecutor(HttpExecutor httpExecutor) {
            this.httpExecutor = httpExecutor;
            return this;
        }

        public Builder setHttpsExecutor(HttpsExecutor httpsExecutor) {
            this.httpsExecutor = httpsExecutor;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(httpExecutor, httpsExecutor);
        }
    }
}
