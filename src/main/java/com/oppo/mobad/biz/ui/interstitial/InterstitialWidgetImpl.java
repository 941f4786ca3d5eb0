/*
 * Shows one interstitial ad inside a translucent dialog that the constructor builds once and every
 * show reuses. The constructor registers this object as the dialog's key and show listener and
 * creates one renderer for creative type 2 and one for type 3. show binds the first ad item to the
 * matching renderer and makes that renderer's root layout the dialog content. The dialog's show
 * callback then reports onItemShow, and back-key presses are reported through onKey. itemData and
 * layout hold the latest item and view so these callbacks can pass them to the widget.
 */
package com.oppo.mobad.biz.ui.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.creative.interstitial.InterstitialRendererType2;
import com.oppo.mobad.biz.ui.creative.interstitial.InterstitialRendererType3;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.List;

/**
 * 插屏广告控件实现类
 */
public final class InterstitialWidgetImpl implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener {
	////////////////// 静态变量 ///////////////////
	private static final String TAG = "InterstitialWidgetImpl";
	
	////////////////// 成员变量 ///////////////////
	private Activity activity;
	/**
	 * The widget that receives every event; it is also given to both renderers.
	 */
	private InterstitialWidget listener;
	private InterstitialDialog dialog;
	private AdItemData itemData;
	private RelativeLayout layout;
	private InterstitialRendererType2 primaryRenderer;
	private InterstitialRendererType3 secondaryRenderer;
	
	////////////////// 构造方法 ////////////////////
	public InterstitialWidgetImpl(Activity activity, InterstitialWidget listener) {
		this.activity = activity;
        this.listener = listener;
        // Uses the fullscreen translucent theme only when the activity is fullscreen, otherwise
        // the translucent theme without a title bar.
        int theme = com.oppo.cmn.base.util.screen.ScreenTool.isFullScreen(this.activity) ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen: android.R.style.Theme_Translucent_NoTitleBar;
        dialog = new InterstitialDialog(this.activity, theme);
        dialog.setOnKeyListener(this);
		dialog.setOnShowListener(this);
		// The renderers live as long as this object and are recycled before each new bind rather
		// than recreated.
		primaryRenderer = new InterstitialRendererType2(this.activity, this.listener);
        secondaryRenderer = new InterstitialRendererType3(this.activity, this.listener);
	}
	
	private void resetDialog() {
	    int theme = com.oppo.cmn.base.util.screen.ScreenTool.isFullScreen(activity) ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen: android.R.style.Theme_Translucent_NoTitleBar;
        dialog = new InterstitialDialog(activity, theme);
        dialog.setOnKeyListener(this);
        dialog.setOnShowListener(this);
	}
	
	private void resetRenderers() {
	    primaryRenderer = new InterstitialRendererType2(activity, listener);
        secondaryRenderer = new InterstitialRendererType3(activity, listener);
	}
	
	////////////////// 私有方法 /////////////////////
    /**
     * 释放资源
     */
    private void release() {
        primaryRenderer.recycle();
        secondaryRenderer.recycle();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (layout != null) {
            layout = null;
        }
    }
    
    /**
     * 显示对话框
     */
    private void showDialog() {
        if (layout != null) {
            layout.setOnTouchListener(new InterstitialTouchListener(this));
            // The ad layout fills the dialog.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, layoutParams);
            dialog.show();
        }
    }
    
    ////////////////// 公有方法 /////////////////////
    /**
     * 释放资源
     */
    public final void destroy() {
        // Recycles both renderers and dismisses a visible dialog, logging and swallowing any
        // exception; the fields keep their values.
        try {
            primaryRenderer.recycle();
            secondaryRenderer.recycle();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogTool.error(TAG, "destroy", e);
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
                    // Only the first item is displayed: with three items, index 0 is shown and the
                    // rest are ignored. It is stored before the null check, so a null first item
                    // also becomes what onKey later reports.
                    itemData = itemDatas.get(0);
                    if (itemData != null) {
                    	// Both renderers are recycled because the previous ad could have used
                    	// either type, and a visible dialog is dismissed before its content
                    	// changes.
                    	primaryRenderer.recycle();
                        secondaryRenderer.recycle();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (layout != null) {
                            layout = null;
                        }
                        // For creative types other than 2 and 3, layout stays null, so nothing is
                        // shown and the earlier dialog stays dismissed.
                        switch (itemData.getCreativeType()) {
                        case 2: {
                            primaryRenderer.bindItem(itemData);
                            layout = primaryRenderer.getRootLayout();
                            break;
                        }
                        case 3: {
                            secondaryRenderer.bindItem(itemData);
                            layout = secondaryRenderer.getRootLayout();
                            break;
                        }
                        }
                        if (layout != null) {
                            // A fresh touch listener is attached on each show because the layout
                            // may come from the other renderer.
                            layout.setOnTouchListener(new InterstitialTouchListener(this));
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.setContentView(layout, layoutParams);
                            // show triggers onShow below, which reports onItemShow with this
                            // layout and item.
                            dialog.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors anywhere in show are only logged; the caller gets no signal, and the dialog
            // may be left dismissed.
            LogTool.error(TAG, "show", e);
        }
    }

    /**
     * 获取展现状态(true:展现中 false:已消失)
     */
    public final boolean isShowing() {
        // Returns false while the activity is finishing, even if the dialog still reports showing,
        // and also returns false when the check throws.
        boolean result = false;
        try {
            if (!activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogTool.error(TAG, "isShowing", e);
        }
        LogTool.debug(TAG, "isShowing=" + result);
        return result;
    }

	@Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
	    boolean result = false;
		try {
			// Only a back-key ACTION_DOWN while showing is reported and consumed. For example, one
			// back press sends DOWN then UP: the DOWN reaches listener.onKey and returns true, and
			// the UP returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onKey(event, itemData);
                        }
                        result = true;
                    }
                }
            }
		} catch (Exception e) {
			LogTool.error(TAG, "", e);
		}
		LogTool.debug(TAG, "dialog onKey=" + keyCode + ",keyEvent=" + (event.toString() != null ? event : "") + result);
		return result;
	}

	@Override
    public final void onShow(DialogInterface dialogInterface) {
		try {
			// Uses the layout and item set by the most recent show call.
			if (listener != null) {
                // Showing the dialog is reported through onItemShow with the bound layout and
                // item.
                listener.onItemShow(layout, itemData);
            }
		} catch (Exception e2) {
			LogTool.error(TAG, "", e2);
		}
		LogTool.debug(TAG, "dialog onShow");
	}
}
