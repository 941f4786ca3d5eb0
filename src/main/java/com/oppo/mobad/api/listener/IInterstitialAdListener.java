/*
 * Callbacks an interstitial ad sends when it becomes ready, is shown, is clicked, closes, or fails
 * with a message text.
 */
package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;

public interface IInterstitialAdListener {
    /**
     * Logs each callback's name and does nothing else; stands in for a missing listener.
     */
    IInterstitialAdListener NONE = new IInterstitialAdListener() {
        @Override
        public void onAdReady() {
            LogTool.d("IInterstitialAdListener", "onAdReady");
        }

        @Override
        public void onAdShow() {
            LogTool.d("IInterstitialAdListener", "onAdShow");
        }

        @Override
        public void onAdClick() {
            LogTool.d("IInterstitialAdListener", "onAdClick");
        }

        @Override
        public void onAdClose() {
            LogTool.d("IInterstitialAdListener", "onAdClose");
        }

        @Override
        public void onAdFailed(String err) {
            // The failure callback is the only one whose log line also carries its argument.
            LogTool.d("IInterstitialAdListener", "onAdFailed err=" + err);
        }
    };

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String err);
}
