/*
 * Base for banner ad views: it builds a fixed 360x57 dp RelativeLayout root, lets the subclass
 * fill it in init, and offers helpers that add a top-left close button and a top-right logo. Touch
 * listeners record press and release coordinates into the shared touchPoints array. Click
 * listeners then pass those points and the item to the BannerPresenter, using onItemClickEnd for
 * the banner body and onItemClick for the logo. Logo images are picked by ad source from
 * banner-specific assets.
 */
package com.oppo.mobad.biz.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.core.device.screen.ScreenTool;
import com.oppo.cmn.core.io.asset.AssetTool;
import com.oppo.cmn.core.text.StringTool;
import com.oppo.mobad.biz.ui.creative.BaseCreative;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;

/**
 * banner创意抽象类
 *
 */
public abstract class BannerCreative extends BaseCreative {

    // 关闭按钮宽度dp
    protected static final int CLOSE_BUTTON_WIDTH = 18;
    // 关闭按钮高度dp
    protected static final int CLOSE_BUTTON_HEIGHT = 18;
    // 关闭按钮图片
    protected static final String CLOSE_BUTTON_IMG = "oppo_module_biz_ui_banner_close_bn_img.png";
    // banner宽度dp
    protected static final int BANNER_WIDTH = 360;
    // banner高度dp
    protected static final int BANNER_HEIGHT = 57;
    // banner角标
    protected final static String BANNER_LOGO_PATH = "oppo_module_biz_ui_banner_logo_img.png";
    /**
     * Banner logo assets for sources bd or bd_api and gdt or gdt_api; any other source uses
     * BANNER_LOGO_PATH.
     */
    protected final static String BANNER_LOGO_BD_PATH = "oppo_module_biz_ui_banner_logo_bd_img.png";
    protected final static String BANNER_LOGO_GDT_PATH = "oppo_module_biz_ui_banner_logo_gdt_img.png";
    // banner根布局
    protected RelativeLayout rootLayout;
    // 关闭按钮
    protected ImageView closeButton;

    // 广告层回调function
    protected BannerPresenter listener;

    /**
     * banner构造函数
     *
     * @param context  上下文
     * @param listener 广告层回调
     */
    public BannerCreative(Context context, BannerPresenter listener) {
        super(context);
        // Replaces the application context that BaseCreative stored with the context passed in, so
        // every view built here uses the caller's context.
        this.context = context;
        this.listener = listener;
        // The root must exist before init runs, because subclasses add their views to it there.
        rootLayout = new RelativeLayout(this.context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenTool.dip2px(this.context, BANNER_WIDTH),
                ScreenTool.dip2px(this.context, BANNER_HEIGHT)));
        // init runs inside this constructor, before a subclass's own field initializers and
        // constructor body, so it cannot rely on values they set.
        init();
    }

    /**
     * 根据内容判断是否显示文字属性
     *
     * @param textView 文字TextView
     * @param text     文本
     */
    protected static void setTextIfNotEmpty(TextView textView, String text) {
        // Null or empty text leaves whatever the view already shows.
        if (!StringTool.isNullOrEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 重置rootLayout页面
     */
    private void rebuildLayout() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenTool.dip2px(context, BANNER_WIDTH),
                ScreenTool.dip2px(context, BANNER_HEIGHT)));
    }

    /**
     * 取得根布局
     */
    @Override
    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 为控件绑定点击监听
     *
     * @param view     控件view
     * @param itemData item的监听
     */
    protected final void bindBannerListeners(View view, AdItemData itemData) {
        // A null view is ignored. The touch listener returns false, so the view still handles the
        // click, and touchPoints is already filled when the click callback runs.
        if (null != view) {
            view.setOnTouchListener(new BannerTouchListener(this));
            view.setOnClickListener(new BannerClickListener(this, itemData));
        }
    }

    /**
     * 根据来源加载对应LOGO
     *
     * @param itemData AdItemData
     */
    @Override
    protected final Bitmap loadLogo(AdItemData itemData) {
        // Uses the same source mapping as BaseCreative.loadLogo but with banner assets. For
        // example, source gdt_api picks BANNER_LOGO_GDT_PATH and an empty source falls to
        // BANNER_LOGO_PATH. Null item data returns null, and updateLogo then shows the base
        // LOGO_PATH image.
        if (null != itemData) {
            String source = itemData.getAdSource();
            String path = null;
            if (!StringTool.isNullOrEmpty(source)) {
                switch (source) {
                    case "bd":
                    case "bd_api":
                        path = BANNER_LOGO_BD_PATH;
                        break;
                    case "gdt":
                    case "gdt_api":
                        path = BANNER_LOGO_GDT_PATH;
                        break;
                    default:
                        path = BANNER_LOGO_PATH;
                        break;
                }
            } else {
                path = BANNER_LOGO_PATH;
            }
            return AssetTool.getBitmap(context, path);
        }
        return null;
    }

    /**
     * 为logo绑定点击监听
     *
     * @param itemLogo logo
     * @param itemData item的监听
     */
    protected final void bindLogoListeners(View itemLogo, AdItemData itemData) {
        if (null != itemLogo) {
            // Records coordinates the same way as the banner body, but clicks go to the
            // presenter's onItemClick instead of onItemClickEnd.
            itemLogo.setOnTouchListener(new LogoTouchListener(this));
            itemLogo.setOnClickListener(new LogoClickListener(this, itemData));
        }
    }

    /**
     * ViewGroup中移除子元素
     */
    @Override
    public final void removeViews() {
        // Clears the children but keeps the same root instance, so getRootLayout still returns the
        // view the host attached.
        rootLayout.removeAllViews();
    }

    /**
     * rootLayout中添加closeButton
     */
    protected final void addCloseButton() {
        // 构造关闭按钮
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(AssetTool.getDrawable(context, CLOSE_BUTTON_IMG));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // 构造布局参数
        RelativeLayout.LayoutParams scaleButtonLayoutParams = new RelativeLayout.LayoutParams(ScreenTool.dip2px(context, CLOSE_BUTTON_WIDTH),
                ScreenTool.dip2px(context, CLOSE_BUTTON_HEIGHT));
        scaleButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scaleButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 添加关闭按钮
        rootLayout.addView(closeButton, scaleButtonLayoutParams);
    }
    
    /**
     * 添加logoView
     */
    protected final void addLogoView() {
        // Creates logoView hidden; updateLogo needs this view to exist, and it only becomes
        // visible for items that ask for a logo.
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setVisibility(View.GONE);
        // 构造布局参数
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ScreenTool.dip2px(context, LOGO_WIDTH),
                ScreenTool.dip2px(context, LOGO_HEIGHT));
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 添加logo
        rootLayout.addView(logoView, logoLayoutParams);
    }
}
