package com.oppo.mobad.biz.ui.splash;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Reports the touch, cancels pending ticks and finishes 500 ms later. Unlike SkipClickListener, it
 * acts on every click, not only the first.
 */
final class AdClickListener implements View.OnClickListener {
    final AdItemData adItem;

    final BaseSplashCreative outer;

    AdClickListener(BaseSplashCreative outer, AdItemData adItem) {
        this.outer = outer;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View v) {
        outer.listener.onItemTouch(v, outer.touchPoints, adItem);
        // 取消倒计时任务
        if (outer.countdownTask != null) {
            outer.handler.removeCallbacks(outer.countdownTask);
        }
        outer.skipped = true;
        // 延迟500ms后执行完成任务
        outer.handler.postDelayed(outer.finishTask, BaseSplashCreative.DELAY_MS);
    }
}
