package com.oppo.mobad.biz.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * banner广告监听: what the banner wrapper reports to the banner ad.
 */
public interface BannerListener {
    /**
     * 返回键按下 (only the back key's down action arrives here)
     */
    void handleKeyEvent(KeyEvent event);

    /**
     * 广告展现
     */
    void onItemShow(View view, AdItemData item);

    /**
     * 广告点击, with the touch points (down x/y, up x/y).
     */
    void onItemClick(View view, int[] coordinates, AdItemData item);

    /**
     * 关闭按钮被点击; the banner is already destroyed when this arrives.
     */
    void onItemClickEnd(View view, int[] coordinates, AdItemData item);
}
