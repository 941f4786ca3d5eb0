package com.oppo.mobad.biz.ui.splash;

/**
 * Shows the remaining count, then decrements it. With 3 s it shows 3, 2, 1 one second apart, then
 * calls onItemDismissed. It does nothing once skipped is set.
 */
final class CountdownTask implements Runnable {

    final BaseSplashCreative outer;

    CountdownTask(BaseSplashCreative outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (!outer.skipped) {
            if (outer.remainingSeconds > 0) {
                // 显示跳过文字，包含倒计时更新
                if (outer.adItem.isShowSkipBtn()) {
                    outer.skipView.setText(String.format(outer.SKIP_TEXT_FORMAT, outer.remainingSeconds));
                } else {
                    outer.skipView.setText(String.format(outer.COUNTDOWN_TEXT_FORMAT, outer.remainingSeconds));
                }
                outer.remainingSeconds--;
                // 设置下一次运行（每隔1秒）
                outer.handler.postDelayed(this, 1000);
            } else {
                // 计时结束处理
                outer.listener.onItemDismissed(outer.adItem);
            }
        }
    }
}
