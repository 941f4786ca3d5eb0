package com.oppo.mobad.biz.ui;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 广告回调函数: events a widget reports to its wrapper, shared by the card, feed and banner
 * wrappers.
 */
public interface AdCallback {
    /**
     * 广告展现时回调
     */
    void onItemShow(View view, AdItemData item);

    /**
     * 广告点击时回调, with the touch points (down x/y, up x/y) of the click.
     */
    void onItemClick(View view, int[] coordinates, AdItemData item);

    /**
     * 释放资源
     */
    void destroy();
}
