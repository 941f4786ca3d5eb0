/*
 * Delivers a native ad fetch result to the owner's listener and reports the outcome. A result
 * counts as success only when the code is 10000 and data is present, and updateReqAdInterval is
 * called last on every path with the raw code and data.
 */
package com.oppo.mobad.ad.base;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.event.AdConstants;
import com.oppo.mobad.event.EventReporter;

final class NativeResultRunnable implements Runnable {

    final int code;
    final AdData adData;
    final String message;

    final InterNativeAdImpl owner;

    NativeResultRunnable(final InterNativeAdImpl owner, int code, AdData adData, String message) {
        this.owner = owner;
        this.code = code;
        this.adData = adData;
        this.message = message;
    }

    @Override
    public final void run() {
        String msg;
        if (10000 == code && adData != null) {
            // The fetch is reported as "1" before the expiry check, so an expired ad is still
            // reported as a success while the listener receives error 10003.
            EventReporter.reportShow(owner.context, owner.getAdSource(adData), owner.posId, "1", owner.getRespId(adData));
            if (System.currentTimeMillis() > adData.getExpireTime()) {
                LogTool.error("InterNativeAd", "now time over ad expire time.");
                owner.getAdListener().onAdFailed(new NativeAdError(AdConstants.err10003, "now time over ad exp time."));
            } else {
                owner.getAdListener().onAdSuccess(owner.buildNativeAd(adData));
            }
        } else {
            msg = message != null ? message : "";
            LogTool.warn("InterNativeAd", new StringBuilder("code=").append(code).append(",msg=").append(msg).toString());
            // The listener gets the original message, which may be null; the empty-string fallback
            // applies only to the log.
            owner.getAdListener().onAdFailed(new NativeAdError(code, message));
            EventReporter.reportShow(owner.context, "", owner.posId, "2", "");
        }
        owner.updateReqAdInterval(code, adData);
    }
}
