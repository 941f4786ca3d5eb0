// Replacement for the outside library class com.oppo.cmn.core.log.LogTool, written from its callers.
package com.oppo.cmn.core.log;

/** Other name of com.oppo.cmn.base.log.LogTool. */
public final class LogTool {
    private LogTool() {
    }

    public static void debug(String tag, String msg) {
        com.oppo.cmn.base.log.LogTool.debug(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        com.oppo.cmn.base.log.LogTool.warn(tag, msg, t);
    }
}
