package com.oppo.mobad.biz.ui.splash2;

import com.oppo.mobad.biz.ui.wrapper.card.CardCallback;

import java.lang.ref.WeakReference;

/**
 * 开屏控件基类: holds the wrapper callback that the widget's events go to. The activity is kept
 * by the widget's impl.
 */
public abstract class BaseSplashWidget {
    protected CardCallback callback;

    /**
     * Only the callback is stored. activityRef is left to the impl.
     */
    public BaseSplashWidget(WeakReference activityRef, CardCallback callback) {
        this.callback = callback;
    }
}
