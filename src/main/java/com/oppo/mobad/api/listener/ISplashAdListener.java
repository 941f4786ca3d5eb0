/*
 * Callbacks a splash ad sends when it is shown, clicked, dismissed, or fails with a message text.
 * Unlike the interstitial listener, it has no ready callback.
 */
package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;

public interface ISplashAdListener {
    /**
     * Logs each callback's name and does nothing else; stands in for a missing listener.
     */
    ISplashAdListener NONE = new ISplashAdListener() {
        @Override
        public void onAdShow() {
            LogTool.d("ISplashAdListener", "onAdShow");
        }

        @Override
        public void onAdClick() {
            LogTool.d("ISplashAdListener", "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            LogTool.d("ISplashAdListener", "onAdDismissed");
        }

        @Override
        public void onAdFailed(String err) {
            // The failure text is the only argument NONE logs.
            LogTool.d("ISplashAdListener", "onAdFailed err=" + err);
        }
    };

    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String err);
}
