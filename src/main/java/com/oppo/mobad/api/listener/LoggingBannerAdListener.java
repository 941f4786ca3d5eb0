package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;

/**
 * Banner listener that only writes each callback's name to the debug log and takes no other
 * action.
 */
final class LoggingBannerAdListener implements IBannerAdListener {
    @Override // com.oppo.mobad.api.listener.IBannerAdListener
    public final void onAdClick() {
        LogTool.d("IBannerAdListener", "onAdClick");
    }

    @Override // com.oppo.mobad.api.listener.IBannerAdListener
    public final void onAdClose() {
        LogTool.d("IBannerAdListener", "onAdClose");
    }

    @Override // com.oppo.mobad.api.listener.IBannerAdListener
    public final void onAdFailed(String err) {
        LogTool.d("IBannerAdListener", "onAdFailed");
    }

    @Override // com.oppo.mobad.api.listener.IBannerAdListener
    public final void onAdReady() {
        LogTool.d("IBannerAdListener", "onAdReady");
    }

    @Override // com.oppo.mobad.api.listener.IBannerAdListener
    public final void onAdShow() {
        LogTool.d("IBannerAdListener", "onAdShow");
    }
}
