/*
 * Places a splash ad over the activity's content area in two stages. loadAd adds a full-size
 * loader layout and keeps its content layout as an overlay. show then renders the first ad item
 * with a renderer chosen by creative type, hands it that overlay and replaces the loader with the
 * renderer's root layout. loaderView, overlayView and adView carry state between these calls, so
 * show relies on loadAd having run first; without it nothing is swapped in. The activity is
 * reached only through a weak reference.
 */
package com.oppo.mobad.biz.ui.splash2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.splash.ImageSplashCreative;
import com.oppo.mobad.biz.ui.splash.SplashContainer;
import com.oppo.mobad.biz.ui.splash.SplashImageView;
import com.oppo.mobad.biz.ui.splash.SplashPreloadView;
import com.oppo.mobad.biz.ui.splash.SplashRendererType3;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 开屏控件实现类
 */
public final class SplashWidgetImpl {
	////////////////// 静态变量 ///////////////////
	private static final String TAG = "SplashWidgetImpl";
	
	////////////////// 成员变量 ///////////////////
	private WeakReference activityRef;
	private SplashWidget listener;
	/**
	 * The activity's android.R.id.content view; it is null when the activity was already gone at
	 * construction.
	 */
	private ViewGroup contentView;
	
	private RelativeLayout loaderView;
	/**
	 * Content layout of the loader, passed to each renderer.
	 */
	private RelativeLayout overlayView;
	/**
	 * Root layout of the rendered ad; it is non-null once a supported type has been shown, and
	 * isShowing and destroy depend on it.
	 */
	private RelativeLayout adView;
	private SplashContainer loader;
	private ImageSplashCreative type5Renderer;
	private SplashImageView type2Renderer;
	private SplashRendererType3 type3Renderer;
	
	////////////////// 构造方法 ////////////////////
	public SplashWidgetImpl(WeakReference activityRef, SplashWidget listener) {
        this.activityRef = activityRef;
        this.listener = listener;
        if (this.activityRef.get() != null) {
            contentView = (ViewGroup) ((Activity) this.activityRef.get()).getWindow().getDecorView().findViewById(android.R.id.content);
        }
    }
	
	private void resetContentView() {
	    if (activityRef.get() != null) {
            contentView = (ViewGroup) ((Activity) activityRef.get()).getWindow().getDecorView().findViewById(android.R.id.content);
        }
	}
    
    /**
     * 移除蒙层
     */
    private void removeOverlay() {
        // Detaches the overlay from the loader before a renderer gets it; an Android view can have
        // only one parent, so detaching it lets it be attached elsewhere.
        if (loaderView != null) {
            if (overlayView != null) {
                loaderView.removeView(overlayView);
            }
        }
    }
    
    /**
     * 布局切换
     */
    private void swapLayout() {
        // Does nothing until both the loader and an ad view exist; otherwise it removes the
        // loader, adds the ad view in its place and redraws the container.
        if (loaderView != null) {
            if (adView != null) {
                contentView.removeView(loaderView);
                contentView.addView(adView);
                contentView.invalidate();
            }
        }
    }
	
    ////////////////// 公有方法 /////////////////////
	/**
	 * 释放资源
	 */
    public final void destroy() {
        try {
            // Only renderers that were created are recycled. If an ad view exists it is removed,
            // otherwise the loader is, and errors are logged.
            if (type5Renderer != null) {
            	type5Renderer.recycle();
            }
            if (type2Renderer != null) {
            	type2Renderer.recycle();
            }
            if (type3Renderer != null) {
            	type3Renderer.recycle();
            }
            
            if (adView != null) {
                contentView.removeView(adView);
            } else {
                contentView.removeView(loaderView);
            }
        } catch (Exception e) {
            LogTool.error(TAG, "", e);
        }
    }
    
    /**
     * 展现广告
     */
    public final void show(AdData adData) {
        try {
            LogTool.debug(TAG, "show adData=" + (adData != null ? adData.toString() : "null"));
            if (adData != null) {
                List<AdItemData> itemDatas = adData.getAdItemList();
                if (itemDatas != null && itemDatas.size() > 0) {
                    // Only the first item is shown; a null list, an empty list or a null first
                    // item returns without touching the views.
                    AdItemData itemData = itemDatas.get(0);
                    if (itemData != null) {
                        removeOverlay();
                        // Types 5, 2 and 3 are rendered. Any other type is reported through
                        // onItemDismissed, and adView keeps its previous value.
                        switch (itemData.getCreativeType()) {
                            case 5: {
                                // Each call builds a new renderer with the current activity and
                                // the overlay detached above.
                                type5Renderer = new ImageSplashCreative((Context)activityRef.get(), listener, overlayView);
                                type5Renderer.bindItem(itemData);
                                adView = type5Renderer.getRootLayout();
                                break;
                            }
                            case 2: {
                                type2Renderer = new SplashImageView((Context)activityRef.get(), listener, overlayView);
                                type2Renderer.bindItem(itemData);
                                adView = type2Renderer.getRootLayout();
                                break;
                            }
                            case 3: {
                                type3Renderer = new SplashRendererType3((Context)activityRef.get(), listener, overlayView);
                                type3Renderer.bindItem(itemData);
                                adView = type3Renderer.getRootLayout();
                                break;
                            }
                            default: {
                                listener.onItemDismissed(itemData);
                                break;
                            }
                        }
                        swapLayout();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a renderer, is logged and not rethrown.
            LogTool.error(TAG, "show", e);
        }
    }
    
    /**
     * 广告到来之前添加加载布局
     */
    public final void loadAd(AdExtraData extraData) {
        // Does nothing once the activity is gone; the loader is still built when contentView is
        // null, but it is then never added.
        if (activityRef.get() != null) {
            loader = new SplashPreloadView((Context)activityRef.get(), extraData);
            if (contentView != null) {
                loaderView = loader.getRootLayout();
                overlayView = loader.getContentLayout();
                if (loaderView != null) {
                    // The loader covers the whole content area.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    contentView.addView(loaderView, params);
                }
            }
        }
    }
	
    /**
     * 获取展现状态(true:展现中 false:已消失)
     */
    public final boolean isShowing() {
        boolean result = false;
        try {
            // True only while the activity is alive and not finishing and the ad view is visible
            // and isShown, which also needs every ancestor visible and the view attached to a
            // window. While only the loader is up, adView is null and this returns false.
            if (activityRef.get() != null && !((Activity) activityRef.get()).isFinishing()) {
                if (adView != null) {
                    if (adView.getVisibility() == View.VISIBLE && adView.isShown()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LogTool.error(TAG, "isShowing", e);
        }
        LogTool.debug(TAG, "isShowing=" + result);
        return result;
    }
}
