package com.oppo.mobad.biz.ui.splash;

/**
 * Ends the splash through onItemDismissed; it is posted 500 ms after an ad click.
 */
final class FinishTask implements Runnable {
    final BaseSplashCreative outer;
    FinishTask(BaseSplashCreative outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.listener.onItemDismissed(outer.adItem);
    }
}
