// Replacement for the outside library class com.oppo.cmn.base.log.LogTool, written from its callers.
package com.oppo.cmn.base.log;

import android.util.Log;

import com.oppo.cmn.common.env.EnvManager;

/**
 * Library logging. Debug-level lines are written only when the config (or EnvManager) is in debug
 * mode; the other levels always. The tag gets the config's prefix, and the line goes to the
 * config's Logger when one is set, else to android.util.Log.
 */
public final class LogTool {
    private static final int D = 0, W = 2, E = 3;
    private static volatile LogConfig config = new LogConfig(false, "", null);

    private LogTool() {
    }

    public static void init(LogConfig logConfig) {
        if (logConfig != null) {
            config = logConfig.normalize();
        }
    }

    public static void d(String tag, String msg) {
        log(D, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(W, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(W, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(E, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(E, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        log(D, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(W, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        log(W, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log(E, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(E, tag, msg, t);
    }

    public static void errorWithException(String tag, String msg, Throwable t) {
        log(E, tag, msg, t);
    }

    private static void log(int level, String tag, String msg, Throwable t) {
        LogConfig c = config;
        if (level == D && !c.debug && !EnvManager.isDebug()) {
            return;
        }
        String fullTag = c.prefix.isEmpty() ? String.valueOf(tag) : c.prefix + "_" + tag;
        String text = msg != null ? msg : "";
        Logger logger = c.logger;
        if (logger != null) {
            switch (level) {
                case D: logger.d(fullTag, text, t); break;
                case W: logger.w(fullTag, text, t); break;
                default: logger.e(fullTag, text, t);
            }
            return;
        }
        switch (level) {
            case D: Log.d(fullTag, text, t); break;
            case W: Log.w(fullTag, text, t); break;
            default: Log.e(fullTag, text, t);
        }
    }
}
