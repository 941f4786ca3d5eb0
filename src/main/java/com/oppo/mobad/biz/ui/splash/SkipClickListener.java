/*
 * Handles a click on the skip button: the first click stops the countdown and reports the touch
 * points through onTouch.
 */
package com.oppo.mobad.biz.ui.splash;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

final class SkipClickListener implements View.OnClickListener {
    final AdItemData adItem;

    final BaseSplashCreative outer;

    SkipClickListener(BaseSplashCreative outer, AdItemData adItem) {
        this.outer = outer;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View v) {
        // Later clicks, or a click after an ad click, do nothing because skipped is already set.
        if (!outer.skipped) {
            // 取消倒计时任务
            if (outer.countdownTask != null) {
                outer.handler.removeCallbacks(outer.countdownTask);
            }
            outer.skipped = true;
            outer.listener.onTouch(v, outer.touchPoints, adItem);
        }
    }
}
