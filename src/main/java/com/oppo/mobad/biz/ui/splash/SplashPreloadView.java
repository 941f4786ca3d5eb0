/*
 * Builds a white full-screen splash layout entirely in code, all inside the constructor. An empty
 * placeholder of fixed dp height sits at the top, and beneath it a content area centres the app's
 * own icon beside the title and subtitle read from AdExtraData. The placeholder height depends on
 * exact matches of the screen aspect ratio, and the content area takes whatever height remains
 * down to the bottom. getRootLayout and getContentLayout only hand out the finished views, so
 * callers can use them right after construction.
 */
package com.oppo.mobad.biz.ui.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.base.log.LogUtil;
import com.oppo.cmn.base.util.app.AppUtils;
import com.oppo.cmn.base.util.screen.ScreenUtils;
import com.oppo.mobad.biz.ui.data.AdExtraData;

/**
 * 预加载时的广告容器
 */
public final class SplashPreloadView implements SplashContainer {
    private static final String TAG = "SplashPreLoad";
    /**
     * Placeholder heights in dp, chosen by getLayoutHeight from the screen aspect ratio and
     * converted to pixels in addPlaceholderLayout.
     */
    private static final int SHAPED_LAYOUT_HEIGHT = 624;
    private static final int FULL_LAYOUT_HEIGHT = 584;
    private static final int DEFAULT_LAYOUT_HEIGHT = 504;
    /**
     * Icon size in dp. The icon keeps this size even when no app icon is found, so the text
     * position does not change.
     */
    private static final int ICON_WIDTH = 40;
    private static final int ICON_HEIGHT = 40;
    /**
     * Height in dp of the centred row that holds the icon, title and subtitle.
     */
    private static final int BAR_HEIGHT = 55;
    /**
     * Ids used by RelativeLayout rules. PLACEHOLDER_ID places the content below the placeholder,
     * ICON_ID places the text right of the icon, and TITLE_ID places the subtitle below the title.
     */
    private static final int PLACEHOLDER_ID = 0x01;
    private static final int ICON_ID = 0x02;
    private static final int TITLE_ID = 0x03;
    /**
     * Text sizes in sp, applied with COMPLEX_UNIT_SP so they follow the user's font scale.
     */
    private static final float TITLE_TEXT_SIZE = 22f;
    private static final float SUBTITLE_TEXT_SIZE = 13f;
    private static final String BACKGROUND_COLOR = "#ffffff";
    private static final String TITLE_COLOR = "#535353";
    private static final String SUBTITLE_COLOR = "#aaaaaa";
    /**
     * Widths in ems for the single-line texts; longer text is cut with an ellipsis at the end.
     */
    private static final int TITLE_MAX_EMS = 7;
    private static final int SUBTITLE_MAX_EMS = 11;
    /**
     * Gap in dp between the icon and the text column.
     */
    private static final int TEXT_MARGIN = 10;

    private Context context;
    private AdExtraData data;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;

    public SplashPreloadView(Context context, AdExtraData data) {
        // Only the application context is stored, and every view in this class is built with it.
        this.context = context.getApplicationContext();
        // data must be non-null, because initViews reads the title and subtitle from it with no
        // check.
        this.data = data;
        // 初始化
        initViews();
    }

    private void initViews() {
        rootLayout = new RelativeLayout(context);
        // The placeholder has no background of its own, so this white also fills the placeholder
        // area.
        rootLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // 添加一个占位的空的布局
        addPlaceholderLayout();
        // 获取内容信息
        String title = data.getTitle();
        String subtitle = data.getSubtitle();
        addContentLayout(title, subtitle);
    }

    /**
     * 添加一个占位的空的布局
     */
    private void addPlaceholderLayout() {
        RelativeLayout placeholderLayout = new RelativeLayout(context);
        // Both this view and contentLayout are children of rootLayout, which the content's BELOW
        // rule needs in order to resolve this id.
        placeholderLayout.setId(PLACEHOLDER_ID);
        // Example: on a screen whose aspect ratio is exactly 2.0F, getLayoutHeight returns 584,
        // and that dp value is converted to pixels here.
        int layoutHeightPx = ScreenUtils.dipToPx(context, getLayoutHeight());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeightPx);
        rootLayout.addView(placeholderLayout, contentParams);
    }

    /**
     * 添加广告内容布局
     *
     * @param title    标题
     * @param subtitle 描述
     */
    private void addContentLayout(String title, String subtitle) {
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        // Nesting: contentLayout holds a wrap-width row of BAR_HEIGHT. That row holds the icon
        // and, to its right, a column with the title above the subtitle.
        RelativeLayout iconTitleSubtitleLay = new RelativeLayout(context);
        // The icon is added to the same parent as the text column, so the RIGHT_OF ICON_ID rule
        // below finds it as a sibling.
        addIconView(iconTitleSubtitleLay);
        RelativeLayout titleSubtitleLay = new RelativeLayout(context);
        addTitleView(titleSubtitleLay, title);
        // The subtitle's BELOW TITLE_ID rule resolves because the title and subtitle share
        // titleSubtitleLay.
        addSubtitleView(titleSubtitleLay, subtitle);
        RelativeLayout.LayoutParams titleSubtitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleSubtitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        titleSubtitleLayoutParams.leftMargin = ScreenUtils.dipToPx(context, TEXT_MARGIN);
        iconTitleSubtitleLay.addView(titleSubtitleLay, titleSubtitleLayoutParams);
        int barHeightPx = ScreenUtils.dipToPx(context, BAR_HEIGHT);
        RelativeLayout.LayoutParams iconTitleSubtitleLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeightPx);
        // CENTER_IN_PARENT centres the whole row both horizontally and vertically inside the
        // content area.
        iconTitleSubtitleLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(iconTitleSubtitleLay, iconTitleSubtitleLayParams);
        // With MATCH_PARENT height and the two rules below, the content spans from the
        // placeholder's bottom edge to the root's bottom edge.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // 与父容器底部对齐，并位于占位布局下方
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentParams.addRule(RelativeLayout.BELOW, PLACEHOLDER_ID);
        rootLayout.addView(contentLayout, contentParams);
    }

    /**
     * 添加icon
     *
     * @param parent 父布局
     */
    private void addIconView(RelativeLayout parent) {
        ImageView iconImg = new ImageView(context);
        iconImg.setId(ICON_ID);
        iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the icon of the app whose package this context belongs to. If the icon is null, the
        // ImageView stays empty.
        Drawable icon = AppUtils.getAppIcon(context, context.getPackageName());
        if (null != icon) {
            iconImg.setImageDrawable(icon);
        }
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, ICON_WIDTH),
                ScreenUtils.dipToPx(context, ICON_HEIGHT));
        // CENTER_VERTICAL keeps the icon centred within the BAR_HEIGHT row.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(iconImg, iconParams);
    }

    /**
     * 添加title
     *
     * @param parent 父布局
     * @param title  标题
     */
    private void addTitleView(RelativeLayout parent, String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setId(TITLE_ID);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(TITLE_COLOR));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        titleView.setMaxEms(TITLE_MAX_EMS);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the top of the text column and centred horizontally over the subtitle.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(titleView, params);
    }

    /**
     * 添加title和subtitle
     *
     * @param parent   父布局
     * @param title    标题
     * @param subtitle 描述
     */
    private void addTitleAndSubtitle(RelativeLayout parent, String title, String subtitle) {
        RelativeLayout titleSubtitleLay = new RelativeLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setId(TITLE_ID);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(TITLE_COLOR));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        titleView.setMaxEms(TITLE_MAX_EMS);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleSubtitleLay.addView(titleView, params);
        TextView subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(Color.parseColor(SUBTITLE_COLOR));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        subtitleView.setMaxEms(SUBTITLE_MAX_EMS);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        subtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleSubtitleLay.addView(subtitleView, subtitleParams);
        RelativeLayout.LayoutParams titleSubtitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleSubtitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        titleSubtitleLayoutParams.leftMargin = ScreenUtils.dipToPx(context, TEXT_MARGIN);
        parent.addView(titleSubtitleLay, titleSubtitleLayoutParams);
    }

    /**
     * 添加subtitle
     *
     * @param parent   父布局
     * @param subtitle 描述
     */
    private void addSubtitleView(RelativeLayout parent, String subtitle) {
        TextView subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(Color.parseColor(SUBTITLE_COLOR));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        subtitleView.setMaxEms(SUBTITLE_MAX_EMS);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placing the subtitle BELOW the title and also aligning it to the parent bottom, inside a
        // wrap-content parent, stacks it directly under the title.
        params.addRule(RelativeLayout.BELOW, TITLE_ID);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(subtitleView, params);
    }

    /**
     * 获取布局的高度
     *
     * @return 占位布局的高度（dp）
     */
    private int getLayoutHeight() {
        // The shaped check runs first. A ratio of 2.1111112F returns 624 dp, 2.0F or 2.0370371F
        // returns 584 dp, and any other ratio returns 504 dp.
        if (isShapedScreen()) {
            return SHAPED_LAYOUT_HEIGHT;
        }
        if (isFullScreen()) {
            return FULL_LAYOUT_HEIGHT;
        }
        return DEFAULT_LAYOUT_HEIGHT;
    }

    /**
     * 是否是异形屏
     */
    private boolean isShapedScreen() {
        // Only an exact float match counts; any other ratio, however close, returns false.
        boolean isShapedScreenAspectRatio = 2.1111112F == ScreenUtils.getScreenAspectRatio(context);
        LogUtil.d(TAG, "isShapedScreenAspectRatio=" + isShapedScreenAspectRatio);
        return isShapedScreenAspectRatio;
    }

    /**
     * 是否是全面屏
     */
    private boolean isFullScreen() {
        // The ratio is read again here rather than shared with isShapedScreen, and either of the
        // two exact values gives true.
        float aspectRatio = ScreenUtils.getScreenAspectRatio(context);
        boolean isFullScreenAspectRatio = 2.0F == aspectRatio || 2.0370371F == aspectRatio;
        LogUtil.d(TAG, "isFullScreenAspectRatio=" + isFullScreenAspectRatio);
        return isFullScreenAspectRatio;
    }

    @Override
    public RelativeLayout getRootLayout() {
        // Both getters return the views built in the constructor, the same instance on every call.
        return rootLayout;
    }

    @Override
    public RelativeLayout getContentLayout() {
        return contentLayout;
    }
}
