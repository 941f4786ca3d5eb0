// Replacement for the outside library class com.oppo.cmn.base.thread.ExecutorConfig, written from its callers.
package com.oppo.cmn.base.thread;

import java.util.concurrent.ExecutorService;

/** The caller's executors for business, io and network work; a null one keeps ThreadPoolTool's own. */
public final class ExecutorConfig {
    final ExecutorService biz;
    final ExecutorService io;
    final ExecutorService net;

    ExecutorConfig(ExecutorService biz, ExecutorService io, ExecutorService net) {
        this.biz = biz;
        this.io = io;
        this.net = net;
    }

    public static final class Builder {
        private ExecutorService biz;
        private ExecutorService io;
        private ExecutorService net;

        public Builder setBizExecutorService(ExecutorService biz) {
            this.biz = biz;
            return this;
        }

        public Builder setIoExecutorService(ExecutorService io) {
            this.io = io;
            return this;
        }

        public Builder setNetExecutorService(ExecutorService net) {
            this.net = net;
            return this;
        }

        public ExecutorConfig build() {
            return new ExecutorConfig(biz, io, net);
        }
    }
}
