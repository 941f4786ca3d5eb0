/*
 * Public interstitial widget that forwards show, isShowing and destroy to an
 * InterstitialWidgetImpl and relays item events to the FeedCallback. Back keys go to
 * handleKeyEvent, onTouch to onItemClick, onItemTouch to onItemClickEnd and onItemShow straight
 * through, while onShow and onDismiss do nothing.
 */
package com.oppo.mobad.biz.ui.interstitial;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.wrapper.feed.FeedCallback;

/**
 * 插屏广告控件类
 */
public final class InterstitialWidget extends BaseInterstitialWidget implements InterstitialCallback {
    /**
     * 内部实现类
     */
    private InterstitialWidgetImpl impl;
    
    public InterstitialWidget(Activity activity, FeedCallback callback) {
        super(activity, callback);
        // Created after super so the impl gets this widget as its listener; the impl builds its
        // dialog and both renderers right away.
        impl = new InterstitialWidgetImpl(activity, this);
    }
    
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onKey(KeyEvent keyEvent, AdItemData itemData) {
        // With a null callback every relayed event here and below is dropped silently.
        if (callback != null) {
            callback.handleKeyEvent(keyEvent, itemData);
        }
    }
    
    @Override
    public void onTouch(View view, int[] coordinates, AdItemData itemData) {
        if (callback != null) {
            callback.onItemClick(view, coordinates, itemData);
        }
    }

    @Override
    public void onItemShow(View view, AdItemData itemData) {
        if (callback != null) {
            callback.onItemShow(view, itemData);
        }
    }

    @Override
    public void onItemTouch(View view, int[] coordinates, AdItemData itemData) {
        // Item touches end up as onItemClickEnd, whereas onTouch above reports onItemClick.
        if (callback != null) {
            callback.onItemClickEnd(view, coordinates, itemData);
        }
    }
    
    @Override
    public void show(AdData adData) {
        impl.show(adData);
    }

    @Override
    public boolean isShowing() {
        return impl.isShowing();
    }

    @Override
    public void destroy() {
        impl.destroy();
    }
}
