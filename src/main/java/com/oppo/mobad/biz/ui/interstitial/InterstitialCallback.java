/*
 * Declares the events an interstitial widget receives: dialog show and dismiss, back-key presses
 * and touches, the last two carrying the ad item involved.
 */
package com.oppo.mobad.biz.ui.interstitial;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.BaseAdCallback;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 插屏广告回调函数
 */
public interface InterstitialCallback extends BaseAdCallback {
    void onShow();
    
    void onDismiss();
    
    /**
     * 返回键被按下后回调
     */
    void onKey(KeyEvent event, AdItemData item);
    
    void onTouch(View view, int[] coordinates, AdItemData item);
}
