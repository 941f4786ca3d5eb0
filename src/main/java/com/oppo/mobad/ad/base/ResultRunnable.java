/*
 * Runs on the UI thread to apply an interstitial fetch result. On success it stores the AdData in
 * the owner and calls onAdReady; otherwise it calls onAdFailed with a "code=..,msg=.." string.
 * Both paths then call reportShow with result "1" or "2" and update the request interval.
 */
package com.oppo.mobad.ad.base;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.event.EventReporter;

final class ResultRunnable implements Runnable {

    final int code;
    final AdData adData;
    final String message;

    final InterstitialAdImpl owner;

    ResultRunnable(InterstitialAdImpl owner, int code, AdData adData, String message) {
        this.owner = owner;
        this.code = code;
        this.adData = adData;
        this.message = message;
    }

    @Override
    public final void run() {
        String msg;
        // Once destroyAd has set loaded, the result is dropped entirely, including the interval
        // update.
        if (owner.loaded) {
            return;
        }
        Context context;
        String adSource;
        String posId;
        String result;
        String respId;
        if (10000 == code && adData != null) {
            owner.setAdData(adData);
            owner.getAdListener().onAdReady();
            context = owner.context;
            // getAdSource reads back the just-stored data through getAdData, so setAdData must
            // come first.
            adSource = owner.getAdSource(owner.getAdData());
            posId = owner.posId;
            result = "1";
            respId = owner.getRespId(adData);
        } else {
            msg = message != null ? message : "";
            LogTool.warn("InterInterstitialAd", new StringBuilder("code=").append(code).append(",msg=").append(msg).toString());
            // A null message becomes empty, so the listener sees text such as "code=7,msg=".
            owner.getAdListener().onAdFailed(new StringBuilder("code=").append(code).append(",msg=").append(msg).toString());
            context = owner.context;
            adSource = "";
            posId = owner.posId;
            result = "2";
            respId = "";
        }
        EventReporter.reportShow(context, adSource, posId, result, respId);
        owner.updateReqAdInterval(code, adData);
    }
}
