/*
 * Base for banner ads: the constructor records the activity, builds a BannerWrapper that calls
 * back into this object as its BannerListener, and then requests permissions. While no listener is
 * set, getAdListener returns IBannerAdListener.NONE, so subclasses can fire callbacks without null
 * checks.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;

import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.biz.ui.listener.BannerListener;
import com.oppo.mobad.biz.ui.wrapper.banner.BannerCallback;
import com.oppo.mobad.biz.ui.wrapper.banner.BannerWrapper;

public abstract class BannerBaseAd extends InterBaseAd implements BannerListener {

    protected Activity activity;
    protected BannerCallback bannerView;
    protected IBannerAdListener adListener;

    public BannerBaseAd(int type, Activity act, String posId) {
        super(type, act, posId);
        activity = act;
        bannerView = new BannerWrapper(activity, this);
        requestPermissions(activity);
    }

    protected final IBannerAdListener getAdListener() {
        return adListener != null ? adListener : IBannerAdListener.NONE;
    }
}
