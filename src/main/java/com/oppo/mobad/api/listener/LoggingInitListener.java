/*
 * Init listener that only logs the outcome: failures at error level with their reason, where a
 * null reason prints as an empty string, and success at debug level.
 */
package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;

final class LoggingInitListener implements IInitListener {
    @Override
    public final void onFailed(String reason) {
        LogTool.e("IInitListener", "init failed." + "reason=" + (reason == null ? "" : reason));
    }

    @Override
    public final void onSuccess() {
        LogTool.d("IInitListener", "init success.");
    }
}
