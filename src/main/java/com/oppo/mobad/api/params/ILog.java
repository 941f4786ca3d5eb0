/*
 * Five levels (verbose, info, debug, warn and error), each with a plain form and a form carrying a
 * throwable, so a host logger can receive every library log line at the level it was written.
 */
package com.oppo.mobad.api.params;

/**
 * The host's logger; LogAdapter routes every library log line here.
 */
public interface ILog {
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
