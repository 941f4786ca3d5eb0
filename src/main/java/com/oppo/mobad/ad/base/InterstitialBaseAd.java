/*
 * Base for interstitial ads: the constructor records the activity, builds a FeedWrapper that calls
 * back into this object as its FeedListener, and then requests permissions. getAdListener returns
 * IInterstitialAdListener.NONE when no listener is set, so callers never need to check for null.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;

import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.biz.ui.listener.FeedListener;
import com.oppo.mobad.biz.ui.wrapper.feed.FeedCallback;
import com.oppo.mobad.biz.ui.wrapper.feed.FeedWrapper;

public abstract class InterstitialBaseAd extends InterBaseAd implements FeedListener {

    protected Activity activity;
    protected FeedCallback interstitialView;
    protected IInterstitialAdListener adListener;

    public InterstitialBaseAd(int type, Activity act, String posId) {
        super(type, act, posId);
        activity = act;
        interstitialView = new FeedWrapper(activity, this);
        requestPermissions(activity);
    }

    protected final IInterstitialAdListener getAdListener() {
        return adListener != null ? adListener : IInterstitialAdListener.NONE;
    }
}
