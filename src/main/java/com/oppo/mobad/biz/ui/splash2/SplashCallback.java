/*
 * Declares the splash events beyond the base callback: an item being dismissed, a loaded signal
 * carrying extra data, and a touch with its item.
 */
package com.oppo.mobad.biz.ui.splash2;

import android.view.View;

import com.oppo.mobad.biz.ui.BaseAdCallback;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 开屏回调函数
 */
public interface SplashCallback extends BaseAdCallback {
    /**
     * 广告类型不被支持时回调
     */
    void onItemDismissed(AdItemData item);
    
    void onAdLoaded(AdExtraData extraData);
    
    void onTouch(View view, int[] coordinates, AdItemData item);
}
