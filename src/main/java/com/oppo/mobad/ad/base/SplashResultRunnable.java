/*
 * Handles a fetch result on the UI thread and decides whether the splash view shows the ad or the
 * listener gets onAdFailed. A 10000 code with data is reported as shown, with its source and
 * response id. It must then pass three checks in order: not past its expire time, activity in full
 * screen, and portrait orientation. Each failed check maps to its own failure code. Any other
 * code, or missing data, is reported with status 2 and forwarded with its message, with a null
 * message becoming empty; a destroyed owner yields 11001 instead.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;
import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.util.screen.ScreenTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.event.EventReporter;

final class SplashResultRunnable implements Runnable {
    
    final SplashAdImpl owner;
    final int code;
    final AdData adData;
    final String message;

    SplashResultRunnable(SplashAdImpl owner, int code, AdData adData, String message) {
        this.owner = owner;
        this.code = code;
        this.adData = adData;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!this.owner.loaded) {
            // A 10000 code with null data falls to the failure branch and is forwarded with that
            // code.
            if (10000 == this.code && this.adData != null) {
                // The show event is reported before the expiry and screen checks, so an ad
                // rejected below is still reported with status 1.
                EventReporter.reportShow(this.owner.context, SplashAdImpl.getAdSource(this.adData), owner.posId,
                        "1", SplashAdImpl.getRespId(this.adData));
                // Expiry is compared against wall-clock milliseconds. A current time equal to the
                // expire time still shows the ad.
                if (System.currentTimeMillis() <= this.adData.getExpireTime()) {
                    if (ScreenTool.isFullScreen((Activity) this.owner.activityRef.get())) {
                        if (ScreenTool.isPortrait((Context) this.owner.activityRef.get())) {
                            this.owner.splashView.showAd(this.adData);
                        } else {
                            LogTool.warn("InterSplashAd", "splash ads can not be displayed in landscape mode.");
                            this.owner.getAdListener().onAdFailed("code=10205,msg=splash ads can not be displayed in landscape mode.");
                        }
                    } else {
                        LogTool.warn("InterSplashAd", "splash ads must be displayed in full screen mode.");
                        this.owner.getAdListener().onAdFailed("code=10206,msg=splash ads must be displayed in full screen mode.");
                    }
                } else {
                    LogTool.warn("InterSplashAd", "now time over ad expire time.");
                    this.owner.getAdListener().onAdFailed("code=10003,msg=now time over ad exp time.");
                }
            } else {
                EventReporter.reportShow(this.owner.context, "", this.owner.posId, "2", "");
                LogTool.error("InterSplashAd", "code=" + this.code + ",msg="
                        + ((null == this.message) ? "" : this.message));
                this.owner.getAdListener()
                        .onAdFailed("code=" + this.code + ",msg=" + ((null == this.message) ? "" : this.message));
            }
        } else {
            this.owner.getAdListener().onAdFailed("code=11001,msg=ad has destroyed.");
        }
    }

}
