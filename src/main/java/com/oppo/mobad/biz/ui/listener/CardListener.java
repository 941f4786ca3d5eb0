package com.oppo.mobad.biz.ui.listener;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 开屏广告监听: what the card wrapper reports to the splash ad.
 */
public interface CardListener {
    /**
     * 广告展现
     */
    void onAdShow(View view, AdItemData item);

    /**
     * 广告点击, with the touch points (down x/y, up x/y).
     */
    void onAdClick(View view, int[] coordinates, AdItemData item);

    /**
     * 展现结束 (countdown over, or after an ad click)
     */
    void onAdDismissed(AdItemData item);

    /**
     * 跳过按钮被点击
     */
    void onAdClose(View view, int[] coordinates, AdItemData item);
}
