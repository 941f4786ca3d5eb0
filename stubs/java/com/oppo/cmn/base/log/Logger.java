// Replacement for the outside library interface com.oppo.cmn.base.log.Logger, written from its callers.
package com.oppo.cmn.base.log;

/** Receives LogTool output instead of android.util.Log when set in the LogConfig. */
public interface Logger {
    void v(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
