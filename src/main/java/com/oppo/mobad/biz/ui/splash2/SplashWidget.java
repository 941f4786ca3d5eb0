/*
 * Public splash widget that forwards show, isShowing and destroy to a SplashWidgetImpl built with
 * the same weak activity reference, and relays item events to the CardCallback. onItemShow and
 * onItemDismissed pass straight through, onItemTouch becomes onItemClick and onTouch becomes
 * onItemClickEnd. A null callback drops them all.
 */
package com.oppo.mobad.biz.ui.splash2;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.wrapper.card.CardCallback;

import java.lang.ref.WeakReference;

/**
 * 开屏控件类
 */
public final class SplashWidget extends BaseSplashWidget implements SplashCallback {
    /**
     * 内部实现类
     */
    private SplashWidgetImpl impl;
    
	public SplashWidget(WeakReference activityRef, CardCallback callback) {
        super(activityRef, callback);
        // The impl receives this widget as its listener and passes it to every renderer it
        // creates.
        impl = new SplashWidgetImpl(activityRef, this);
    }
	
	@Override
    public void onItemShow(View view, AdItemData itemData) {
        if (callback != null) {
            callback.onItemShow(view, itemData);
        }
    }
	
	@Override
    public void onItemTouch(View view, int[] coordinates, AdItemData itemData) {
        if (callback != null) {
            callback.onItemClick(view, coordinates, itemData);
        }
    }
	
	@Override
    public void show(final AdData adData) {
        impl.show(adData);
    }

	/**
	 * Reached when the countdown ends, after an ad click, and for creative types the impl cannot
	 * render.
	 */
	@Override
    public void onItemDismissed(AdItemData itemData) {
        if (callback != null) {
            callback.onItemDismissed(itemData);
        }
    }
	
	/**
	 * Not relayed to the callback: it makes the impl add the loading layout, which show needs in
	 * place before it can swap in the ad.
	 */
	@Override
    public void onAdLoaded(AdExtraData extraData) {
        impl.loadAd(extraData);
    }

	@Override
    public boolean isShowing() {
        return impl.isShowing();
    }

	@Override
    public void destroy() {
        impl.destroy();
    }

    @Override
    public void onTouch(View view, int[] coordinates, AdItemData itemData) {
        if (callback != null) {
            callback.onItemClickEnd(view, coordinates, itemData);
        }
    }
}
