package com.oppo.mobad.ad.base;

import android.os.Handler;
import android.os.Message;

import com.oppo.cmn.base.log.LogTool;

/**
 * Delivers failures queued by SplashAdImpl on its constructing thread. Only MSG_FAIL is handled;
 * other messages are ignored.
 */
final class SplashMessageHandler extends Handler {

    final SplashAdImpl splashAd;

    SplashMessageHandler(SplashAdImpl splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            // A listener exception or a non-String obj is logged here rather than thrown into the
            // Looper.
            try {
                switch (message.what) {
                    case SplashAdImpl.MSG_FAIL:
                        String failMsg = (String) message.obj;
                        this.splashAd.getAdListener().onAdFailed(failMsg);
                }
            } catch (Exception e) {
                LogTool.error("InterSplashAd", "", e);
            }

        }
    }

}
