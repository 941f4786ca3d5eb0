package com.oppo.mobad.biz.ui;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 控件回调函数: what the splash and interstitial widgets offer, and the calls their creatives make
 * back into them.
 */
public interface BaseAdCallback {
    /**
     * Sent once the item's view is shown (creative bound, dialog shown).
     */
    void onItemShow(View view, AdItemData item);

    /**
     * Sent for a click on the ad's views, with the touch points (down x/y, up x/y): the ad click on
     * the splash, the close button on the interstitial.
     */
    void onItemTouch(View view, int[] coordinates, AdItemData item);

    /**
     * 展现广告
     */
    void show(AdData adData);

    /**
     * 获取展现状态(true:展现中 false:已消失)
     */
    boolean isShowing();

    /**
     * 释放资源
     */
    void destroy();
}
