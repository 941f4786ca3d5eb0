/*
 * Common base for ad creatives: it holds a context, a logo view and bitmap, and a touchPoints
 * array. That array stores the press x and y at indices 0 and 1 and the release x and y at 2 and
 * 3. Subclasses supply the steps init, bindData, bindItem, onShow, recycle and removeViews.
 * updateLogo shows or hides the logo for an item, picking the image through the overridable
 * loadLogo by ad source. Aspect-ratio helpers compare the screen ratio with fixed values.
 */
package com.oppo.mobad.biz.ui.creative;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.core.device.screen.ScreenTool;
import com.oppo.cmn.core.io.asset.AssetTool;
import com.oppo.cmn.core.log.LogTool;
import com.oppo.cmn.core.text.StringTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 创意抽象类
 *
 */
public abstract class BaseCreative {

    private static final String LOG_TAG = "BaseCreative";
    protected final static String LOGO_PATH = "oppo_module_biz_ui_logo_img.png";
    protected final static String LOGO_BD_PATH = "oppo_module_biz_ui_logo_bd_img.png";
    protected final static String LOGO_GDT_PATH = "oppo_module_biz_ui_logo_gdt_img.png";
    // logo宽度
    protected static final int LOGO_WIDTH = 28;
    // logo高度
    protected static final int LOGO_HEIGHT = 10;

    protected ImageView logoView;

    protected Bitmap logoBitmap;

    protected Context context;
    // 触点坐标
    public int[] touchPoints = new int[4];

    /**
     * 构造函数
     *
     * @param context
     */
    public BaseCreative(Context context) {
        // Stores the application context; BannerCreative later overwrites this field with the
        // context it was given.
        this.context = context.getApplicationContext();
    }

    /**
     * 加载布局动作
     */
    public abstract void init();

    /**
     * 取得需要添加的ViewGroup
     *
     * @return
     */
    public abstract RelativeLayout getRootLayout();

    /**
     * 回收资源并移除view
     */
    private void reset() {
        recycle();
        removeViews();
    }

    /**
     * 回收资源
     */
    public abstract void recycle();

    /**
     * 移除页面view
     */
    public abstract void removeViews();

    /**
     * 绑定数据adData
     *
     * @param adData
     */
    public abstract void bindData(AdData adData);

    /**
     * 绑定item数据
     *
     * @param item
     */
    public abstract void bindItem(AdItemData item);

    /**
     * 广告展示的回调
     */
    public abstract void onShow();

    /**
     * 是否带有刘海的屏幕
     *
     * @return
     */
    protected final boolean isShapedScreen() {
        // True only when the ratio equals this exact float value; any other ratio gives false.
        boolean shapedScreen = 2.1111112F == ScreenTool.getScreenAspectRatio(context);
        LogTool.debug(LOG_TAG, "isShapedScreenAspectRatio=" + shapedScreen);
        return shapedScreen;
    }

    /**
     * 是否是全面屏
     *
     * @return
     */
    protected final boolean isFullScreen() {
        float screenAspectRatio = ScreenTool.getScreenAspectRatio(context);
        // Only these two exact ratio values count as full screen.
        boolean fullScreen = ((2.0F == screenAspectRatio) || (2.0370371F == screenAspectRatio));
        LogTool.debug(LOG_TAG, "isFullScreenAspectRatio=" + fullScreen);
        return fullScreen;
    }


    protected final void updateLogo(AdItemData adItemData) {
        // A null item, or one whose isShowLogo is false, hides the logo. logoView must already
        // exist, for example from addLogoView.
        if ((null != adItemData) && adItemData.isShowLogo()) {
            logoBitmap = loadLogo(adItemData);
            // If loadLogo yields no bitmap, the generic LOGO_PATH asset is used instead.
            logoView.setImageBitmap((null != logoBitmap) ? logoBitmap : AssetTool.getBitmap(context, LOGO_PATH));
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }


    /**
     * 根据来源加载对应LOGO
     *
     * @param adItemData
     * @return
     */
    protected Bitmap loadLogo(AdItemData adItemData) {
        // Maps the ad source to a logo asset: bd and bd_api to LOGO_BD_PATH, gdt and gdt_api to
        // LOGO_GDT_PATH, and anything else, including a null or empty source, to LOGO_PATH. A null
        // item returns null.
        if (null != adItemData) {
            String source = adItemData.getAdSource();
            String path = null;
            if (!StringTool.isNullOrEmpty(source)) {
                switch (source) {
                    case "bd":
                    case "bd_api":
                        path = LOGO_BD_PATH;
                        break;
                    case "gdt":
                    case "gdt_api":
                        path = LOGO_GDT_PATH;
                        break;
                    default:
                        path = LOGO_PATH;
                        break;
                }
            } else {
                path = LOGO_PATH;
            }
            return AssetTool.getBitmap(context, path);
        }
        return null;
    }
}
