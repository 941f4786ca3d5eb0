/*
 * Base for splash ads: it takes the listener and SplashAdParams at construction, keeps the
 * activity only through a WeakReference, and builds a CardWrapper that calls back into this object
 * as its CardListener. Unlike the banner and interstitial bases, it does not call
 * requestPermissions. getAdListener returns ISplashAdListener.NONE when no listener was given.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;

import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.oppo.mobad.biz.ui.listener.CardListener;
import com.oppo.mobad.biz.ui.wrapper.card.CardCallback;
import com.oppo.mobad.biz.ui.wrapper.card.CardWrapper;

import java.lang.ref.WeakReference;

public abstract class SplashBaseAd extends InterBaseAd implements CardListener {

    protected SplashAdParams adParams;
    protected CardCallback splashView;
    protected ISplashAdListener adListener;
    protected WeakReference activityRef;

    public SplashBaseAd(int type, Activity act, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(type, act, posId);
        activityRef = new WeakReference<>(act);
        adListener = listener;
        adParams = params;
        splashView = new CardWrapper(act, this);
    }

    protected final ISplashAdListener getAdListener() {
        return adListener != null ? adListener : ISplashAdListener.NONE;
    }
}
