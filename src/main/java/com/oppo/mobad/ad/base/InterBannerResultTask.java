/*
 * Delivers an ad load result to the controller when run, and does nothing if the controller's
 * loaded flag is already set. Result code 10000 with non-null ad data is treated as success.
 * Success shows the ad only if it has not expired. Any other result is passed to the listener as a
 * failure.
 */
package com.oppo.mobad.ad.base;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.event.EventReporter;

final class InterBannerResultTask implements Runnable {

    final int resultCode;
    final AdData adData;
    final InterBannerAdController controller;
    final String message;

    InterBannerResultTask(final InterBannerAdController controller, final int resultCode, final AdData adData, final String message) {
        this.controller = controller;
        this.resultCode = resultCode;
        this.adData = adData;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!controller.loaded) {
            if (10000 == resultCode && adData != null) {
                // Reports "1" with the ad's source and response id before the expiry check, so an
                // expired ad is reported here too.
                EventReporter.reportShow(controller.context, InterBannerAdController.getAdSource(adData), controller.posId, "1", InterBannerAdController.getRespId(adData));
                // the ad may only be shown before its expire time
                if (System.currentTimeMillis() <= adData.getExpireTime()) {
                    controller.getAdListener().onAdReady();
                    controller.bannerView.showAd(adData);
                } else {
                    LogTool.warn("InterBannerAd", "now time over ad expire time.");
                    controller.getAdListener().onAdFailed("code=10003,msg=now time over ad exp time.");
                }
            } else {
                // A null message becomes empty text. For example, code 500 gives "code=500,msg=".
                LogTool.error("InterBannerAd", "code=" + resultCode + ",msg=" + ((message != null) ? message : ""));
                controller.getAdListener().onAdFailed("code=" + resultCode + ",msg=" + ((message != null) ? message : ""));
                EventReporter.reportShow(controller.context, "", controller.posId, "2", "");
            }

            // Runs after the listener callbacks on the success, expiry and failure paths alike.
            controller.notifyResult(resultCode, adData);
            controller.updateReqAdInterval(resultCode, adData);
        }
    }
}
