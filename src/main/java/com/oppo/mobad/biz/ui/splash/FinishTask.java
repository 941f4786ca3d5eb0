package com.oppo.mobad.biz.ui.splash;

/**
 * Ends the splash through onItemLoaded; it is posted 500 ms after a skip click.
 */
final class FinishTask implements Runnable {
    final BaseSplashCreative outer;
    FinishTask(BaseSplashCreative outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.listener.onItemLoaded(outer.adItem);
    }
}
