/*
 * Builds the shared frame of a splash ad: a full-screen root layout, a logo container with a
 * top-right skip or countdown button, and the ad content placed below that container. A
 * main-thread Handler drives the countdown. The countdown and the click listeners share
 * remainingSeconds, adItem and the skipped flag. Subclasses must create the container in init();
 * addSkipButton must run before startCountdown, because the countdown writes the button's text.
 * Touch listeners record coordinates in touchPoints, which the click listeners then pass to the
 * SplashWidget callbacks.
 */
package com.oppo.mobad.biz.ui.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.base.res.asset.AssetsTool;
import com.oppo.cmn.base.str.StringTool;
import com.oppo.cmn.base.util.display.DisplayTool;
import com.oppo.mobad.biz.ui.creative.BaseCreative;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

public abstract class BaseSplashCreative extends BaseCreative {
    private static final String LOG_TAG = "BaseSplashCreative";
    /**
     * Delay in milliseconds between an ad click and the posted finish task that ends the splash.
     */
    static final long DELAY_MS = 500;
    protected static final int SKIP_BUTTON_HEIGHT = 27;
    protected static final int SKIP_BUTTON_WIDTH = 64;
    protected static final int COUNTDOWN_WIDTH = 30;
    protected static final int COUNTDOWN_HEIGHT = 30;
    protected static final int SPLASH_LOGO_HEIGHT = 15;
    protected static final int SPLASH_LOGO_WIDTH = 33;
    protected static final int SIDE_MARGIN = 16;
    protected static final int TOP_MARGIN_SHORT = 22;
    protected static final int TOP_MARGIN_LONG = 27;
    protected static final float TEXT_SIZE = 13;
    protected static final int CONTAINER_ID = 1;
    protected static final String TEXT_COLOR = "#ffffff";
    protected static final int HEIGHT_SHORT = 504;
    protected static final int HEIGHT_MEDIUM = 584;
    protected static final int HEIGHT_FULL = 624;
    /**
     * The button text is filled with remainingSeconds; for example 3 is shown after the skip
     * label.
     */
    protected final String SKIP_TEXT_FORMAT = "跳过 %1$d";
    protected final String COUNTDOWN_TEXT_FORMAT = "%1$d";
    protected final String SKIP_IMAGE_NAME = "oppo_module_biz_ui_splash_skip_bn_img.png";
    protected final String COUNTDOWN_IMAGE_NAME = "oppo_module_biz_ui_splash_countdown_bn_img.png";
    protected final String LOGO_IMAGE_NAME = "oppo_module_biz_ui_splash_logo_img.png";
    protected RelativeLayout rootLayout; // 不同屏幕的根布局
    protected TextView skipView;
    protected RelativeLayout contentLayout;
    protected SplashWidget listener; // 开屏回调
    protected RelativeLayout container; //logo布局
    /**
     * Whole seconds left, decremented once per countdown tick; when it reaches 0, the next tick
     * ends the splash.
     */
    int remainingSeconds;
    AdItemData adItem;
    /**
     * Set by either click listener; once true, countdown ticks do nothing and further skip clicks
     * are ignored.
     */
    boolean skipped = false;
    final Runnable countdownTask = new CountdownTask(this); // 倒计时任务
    final Runnable finishTask = new FinishTask(this); // 完成任务
    /**
     * Bound to the main looper, so the countdown and finish tasks run on the UI thread and can
     * touch views.
     */
    final Handler handler = new Handler(Looper.getMainLooper()); // 实现每秒更新倒计时的Handler
    /**
     * init() is called from this constructor, so a subclass's init runs before that subclass's own
     * field initializers, and only after rootLayout, listener and contentLayout are set here.
     */
    public BaseSplashCreative(Context context, SplashWidget listener, RelativeLayout contentLayout) {
        super(context);
        this.listener = listener;
        this.contentLayout = contentLayout;
        // 先定义根布局
        rootLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        // init为子类实现
        init();
    }

    /**
     * 如果文本不为空，设置文本
     *
     * @param textView 控件
     * @param text     文本
     */
    protected static void setTextIfNotEmpty(TextView textView, String text) {
        // For null or empty text the view keeps whatever text it already had.
        if (!StringTool.isNullOrEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }
    
    /**
     * 绑定广告点击事件
     *
     * @param v        控件
     * @param adItemData 广告数据
     */
    private void bindSkipListeners(View v, final AdItemData adItemData) {
        // A null view is ignored, so no skip listener is attached.
        if (v != null) {
            // 记录触摸点位置
            v.setOnTouchListener(new TouchTrackListener(this));
            // Skip clicks stop the countdown and report a touch, but only the first click while
            // not yet skipped takes effect.
            v.setOnClickListener(new SkipClickListener(this, adItemData));
        }
    }

    private void createRootLayout() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int getTopMargin() {
        // Shaped screens get the taller top margin (27 dp instead of 22 dp).
        if (isShapedScreen()) {
            return TOP_MARGIN_LONG;
        }
        return TOP_MARGIN_SHORT;
    }

    /**
     * 绑定触摸和点击监听
     *
     * @param v          控件
     * @param adItemData 广告ItemData
     */
    protected final void bindAdListeners(View v, final AdItemData adItemData) {
        if (v != null) {
            // 记录触摸点位置
            v.setOnTouchListener(new TouchPointListener(this));
            // Unlike the skip listener, this acts on every click, each time posting the delayed
            // finish.
            v.setOnClickListener(new AdClickListener(this, adItemData));
        }
    }

    /**
     * 启动计时器
     *
     * @param adItemData 广告数据
     */
    protected final void startCountdown(AdItemData adItemData) {
        // With null data nothing starts: no countdown, no skip binding, and adItem keeps its
        // previous value.
        if (adItemData != null) {
            this.adItem = adItemData;
            // 获取配置的显示时间（秒）
            remainingSeconds = (int) (adItem.getShowDuration() / 1000);
            if (adItem.isShowSkipBtn()) {
                // skipView gets the SkipClickListener only when a skip button is shown; otherwise
                // it has no click handler.
                bindSkipListeners(skipView, adItem);
            }
            // 立即启动计时器
            handler.post(countdownTask);
        }
    }
    
    @Override
    public final void removeViews() {
        // Only the root's children are removed; the root layout itself and any pending handler
        // tasks stay.
        rootLayout.removeAllViews();
    }

    /**
     * 添加跳过或倒计时按钮
     *
     * @param adItemData 广告数据
     */
    protected final void addSkipButton(AdItemData adItemData) {
        skipView = new TextView(context);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.parseColor(TEXT_COLOR));
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        Drawable backgroundDrawable;
        // With a skip button the wide skip image is used; otherwise the square countdown image
        // shows only the number.
        if (adItemData.isShowSkipBtn()) {
            backgroundDrawable = AssetsTool.getDrawableFromAssets(context, SKIP_IMAGE_NAME);
        } else {
            backgroundDrawable = AssetsTool.getDrawableFromAssets(context, COUNTDOWN_IMAGE_NAME);
        }
        skipView.setBackground(backgroundDrawable);
        // Skip mode gives 64x27 dp; countdown mode gives 30x30 dp, both converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                adItemData.isShowSkipBtn()?DisplayTool.dip2px(context, SKIP_BUTTON_WIDTH):DisplayTool.dip2px(context, COUNTDOWN_WIDTH), 
                adItemData.isShowSkipBtn()?DisplayTool.dip2px(context, SKIP_BUTTON_HEIGHT):DisplayTool.dip2px(context, COUNTDOWN_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 27 dp on shaped screens, otherwise 22 dp, the same choice getTopMargin makes.
        params.topMargin = DisplayTool.dip2px(context, this.isShapedScreen()?TOP_MARGIN_LONG:TOP_MARGIN_SHORT);
        params.rightMargin = DisplayTool.dip2px(context, SIDE_MARGIN);
        // Needs container to be non-null, so this must run after the subclass's init has created
        // it.
        container.addView(skipView, params);
    }
    
    /**
     * 根据屏幕类型计算容器高度
     */
    protected final int getContentHeight() {
        // Heights are in dp: 624 for shaped screens, 584 for full screens, and 504 otherwise.
        int contentHeight = HEIGHT_SHORT; // 不是刘海屏默认
        // The shaped-screen check comes first, so a screen that is both shaped and full gets 624.
        if (isShapedScreen()) {
            contentHeight = HEIGHT_FULL;
        } else if (isFullScreen()) {
            contentHeight = HEIGHT_MEDIUM;
        }
        return contentHeight;
    }
    
    /**
     * 添加logo, logo部分应该有容器布局，右边则是跳过按钮
     */
    protected final void addLogoView() {
        // 创建ImageView显示图片
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is kept in logoBitmap so that a subclass's recycle() can free it.
        logoBitmap = AssetsTool.getBitmapFromAssets(context, LOGO_IMAGE_NAME);
        logoView.setImageBitmap(logoBitmap);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DisplayTool.dip2px(context, SPLASH_LOGO_WIDTH), 
                DisplayTool.dip2px(context, SPLASH_LOGO_HEIGHT));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        container.addView(logoView, logoParams);
    }
    
    protected final void addContentView() {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 充满父布局
        // BELOW only resolves if a view with CONTAINER_ID is already in rootLayout, so the
        // container must be added first.
        contentParams.addRule(RelativeLayout.BELOW, CONTAINER_ID); // 素材布局位于logo布局的下方
        rootLayout.addView(contentLayout, contentParams);
    }
}
