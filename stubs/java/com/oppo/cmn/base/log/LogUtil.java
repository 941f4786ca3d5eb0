// Replacement for the outside library class com.oppo.cmn.base.log.LogUtil, written from its callers.
package com.oppo.cmn.base.log;

/** Other name of LogTool. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        LogTool.d(tag, msg);
    }
}
