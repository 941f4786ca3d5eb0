// Replacement for the outside library class com.oppo.cmn.base.log.LogConfig, written from its callers.
package com.oppo.cmn.base.log;

/** Settings of LogTool: debug output on or off, a tag prefix and an optional Logger. */
public final class LogConfig {
    final boolean debug;
    final String prefix;
    final Logger logger;

    LogConfig(boolean debug, String prefix, Logger logger) {
        this.debug = debug;
        this.prefix = prefix;
        this.logger = logger;
    }

    /** Returns a config with the same settings and a non-null prefix. */
    public LogConfig normalize() {
        return prefix != null ? this : new LogConfig(debug, "", logger);
    }

    public static final class Builder {
        private boolean debug;
        private String prefix;
        private Logger logger;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(debug, prefix, logger);
        }
    }
}
