package com.oppo.mobad.biz.ui.interstitial;

import android.app.Activity;

import com.oppo.mobad.biz.ui.wrapper.feed.FeedCallback;

/**
 * 插屏控件基类: holds the wrapper callback that the widget's events go to. The activity is kept
 * by the widget's impl.
 */
public abstract class BaseInterstitialWidget {
    protected FeedCallback callback;

    /**
     * Only the callback is stored here. The activity argument is left to the subclass.
     */
    public BaseInterstitialWidget(Activity activity, FeedCallback callback) {
        this.callback = callback;
    }
}
