package com.oppo.mobad.biz.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 插屏广告监听: what the feed wrapper reports to the interstitial ad.
 */
public interface FeedListener {
    /**
     * 返回键被按下
     */
    void onBackKeyDown(KeyEvent event, AdItemData item);

    /**
     * 广告展现
     */
    void onAdShow(View view, AdItemData item);

    /**
     * 广告点击, with the touch points (down x/y, up x/y).
     */
    void onAdClick(View view, int[] coordinates, AdItemData item);

    /**
     * 关闭按钮被点击
     */
    void onAdClose(View view, int[] coordinates, AdItemData item);
}
