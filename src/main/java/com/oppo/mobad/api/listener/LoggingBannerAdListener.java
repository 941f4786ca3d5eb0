/*
 * Banner ad listener that keeps no state and only writes each callback's name to the debug log,
 * tagged with the listener interface name; onAdFailed logs the event name but not the error text
 * it receives.
 */
package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;

final class LoggingBannerAdListener implements IBannerAdListener {
    @Override
    public final void onAdClick() {
        LogTool.d("IBannerAdListener", "onAdClick");
    }

    @Override
    public final void onAdClose() {
        LogTool.d("IBannerAdListener", "onAdClose");
    }

    @Override
    public final void onAdFailed(String err) {
        LogTool.d("IBannerAdListener", "onAdFailed");
    }

    @Override
    public final void onAdReady() {
        LogTool.d("IBannerAdListener", "onAdReady");
    }

    @Override
    public final void onAdShow() {
        LogTool.d("IBannerAdListener", "onAdShow");
    }
}
