package com.oppo.mobad.biz.ui.splash;

import android.widget.RelativeLayout;

/**
 * 开屏加载布局: the layout shown before the ad arrives.
 */
public interface SplashContainer {
    /**
     * 取得整个加载布局
     */
    RelativeLayout getRootLayout();

    /**
     * 取得内容布局 (icon, title, desc), which the creative takes over below its material
     */
    RelativeLayout getContentLayout();
}
