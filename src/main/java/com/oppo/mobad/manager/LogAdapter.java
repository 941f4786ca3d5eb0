/*
 * Forwards every logging level, verbose through error, with and without a Throwable, unchanged to
 * the host-supplied ILog, so the SDK's log output lands in the host's logger. wrapLog creates an
 * instance during init, and it is installed into LogConfig before LogTool.init. Nothing is
 * filtered or formatted here: tag and message reach the host exactly as they are passed in.
 */
package com.oppo.mobad.manager;

import com.oppo.cmn.base.log.Logger;
import com.oppo.mobad.api.params.ILog;

final class LogAdapter implements Logger {
    final ILog log;
    final MobAdManagerImpl manager;

    LogAdapter(MobAdManagerImpl mobAdManagerImpl, ILog iLog) {
        this.manager = mobAdManagerImpl;
        this.log = iLog;
    }

    @Override
    public final void v(String tag, String msg) {
        this.log.v(tag, msg);
    }

    @Override
    public final void v(String tag, String msg, Throwable throwable) {
        this.log.v(tag, msg, throwable);
    }

    @Override
    public final void i(String tag, String msg) {
        this.log.i(tag, msg);
    }

    @Override
    public final void i(String tag, String msg, Throwable throwable) {
        this.log.i(tag, msg, throwable);
    }

    @Override
    public final void d(String tag, String msg) {
        this.log.d(tag, msg);
    }

    @Override
    public final void d(String tag, String msg, Throwable throwable) {
        this.log.d(tag, msg, throwable);
    }

    @Override
    public final void w(String tag, String msg) {
        this.log.w(tag, msg);
    }

    @Override
    public final void w(String tag, String msg, Throwable throwable) {
        this.log.w(tag, msg, throwable);
    }

    @Override
    public final void e(String tag, String msg) {
        this.log.e(tag, msg);
    }

    @Override
    public final void e(String tag, String msg, Throwable throwable) {
        this.log.e(tag, msg, throwable);
    }
}
