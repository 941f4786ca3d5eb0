/*
 * Renders an interstitial image ad inside a full-screen root. The constructor fixes the area size
 * in dp and calls init once, which builds every view: the root, the centred area, the media view
 * from createMediaView, the hidden logo and the close button. bindItem remembers the item and
 * fills the media through bindMedia. Touches fill the shared touchPoints array, and the click that
 * follows forwards that array with the item to the listener. recycle frees the media through
 * releaseMedia and then the logo bitmap; subclasses change only the three media hooks.
 */
package com.oppo.mobad.biz.ui.creative.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.core.device.screen.ScreenTool;
import com.oppo.cmn.core.io.asset.AssetTool;
import com.oppo.mobad.biz.ui.creative.BaseCreative;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.interstitial.InterstitialWidget;
import com.oppo.mobad.biz.ui.util.ViewUtils;

import java.util.List;

/**
 * 插屏图片创意: the image fills a centred area of the full-screen root, with the close button at
 * the area's top-right and the logo at its bottom-left. A click on the area reports onTouch, a
 * click on the close button onItemTouch, both with the touch points. The video creative
 * (InterstitialRendererType3) keeps this layout and replaces the image with its video.
 */
public class InterstitialRendererType2 extends BaseCreative implements View.OnTouchListener, View.OnClickListener {
    /**
     * Tag for the error that recycle logs when freeing a bitmap throws.
     */
    private static final String LOG_TAG = "InterRendererType2";
    // 关闭按钮宽高dp
    private static final int CLOSE_BUTTON_SIZE = 24;
    /**
     * Asset file name handed to AssetTool.getDrawable in init for the close button's image.
     */
    private static final String CLOSE_BUTTON_IMG = "oppo_module_biz_ui_banner_close_bn_img.png";
    /**
     * Receives the click reports; when it is null, onClick does nothing.
     */
    private InterstitialWidget listener;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView imageView;
    private ImageView closeButton;
    /**
     * Decoded by bindMedia, owned here and recycled in releaseMedia.
     */
    private Bitmap imageBitmap;
    /**
     * Null until bindItem runs, so clicks before binding are dropped.
     */
    private AdItemData itemData;
    // 素材区域宽高dp
    private final int contentWidth;
    /**
     * Both sizes are dp and set the area's layout size as well as the image's decode target. The
     * public constructor uses 300 by 250, the video subclass 320 by 180.
     */
    private final int contentHeight;

    public InterstitialRendererType2(Context context, InterstitialWidget listener) {
        this(context, listener, 300, 250);
    }

    /**
     * Sizes are stored before init runs, since init and the later decode both read them.
     */
    protected InterstitialRendererType2(Context context, InterstitialWidget listener, int contentWidth, int contentHeight) {
        super(context);
        this.listener = listener;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        // init calls the overridable createMediaView before the subclass constructor body runs. A
        // subclass field assigned there keeps its value only if that field has no initializer of
        // its own.
        init();
    }

    /**
     * The view that shows the material, filling the area.
     */
    protected View createMediaView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Only the first image is shown, decoded against the area's size.
     */
    protected void bindMedia(AdItemData adItemData) {
        List<MaterialFileData> imgFiles = adItemData.getImgFileList();
        if (imgFiles != null && imgFiles.size() > 0 && imgFiles.get(0) != null) {
            // The decode target is the area's pixel size, from the same dp values init used for
            // the area.
            imageBitmap = ViewUtils.decodeScaledBitmap(imgFiles.get(0).getFilePath(),
                    ScreenTool.dip2px(context, contentWidth), ScreenTool.dip2px(context, contentHeight));
            imageView.setImageBitmap(imageBitmap);
        }
    }

    /**
     * The view lets go of the bitmap first, so nothing draws a recycled one.
     */
    protected void releaseMedia() {
        imageView.setImageBitmap(null);
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        // Clearing the field makes a repeat call skip the recycle.
        imageBitmap = null;
    }

    @Override
    public final void init() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 素材区域居中
        contentLayout = new RelativeLayout(context);
        // The area takes both listeners: onTouch records the points and onClick reports the click.
        contentLayout.setOnTouchListener(this);
        contentLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ScreenTool.dip2px(context, contentWidth), ScreenTool.dip2px(context, contentHeight));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, contentParams);
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The media view is added first; RelativeLayout draws children in the order they are
        // added, so the logo and close button added after it draw on top.
        contentLayout.addView(createMediaView(), mediaParams);
        // logo在左下角, hidden until updateLogo shows it
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                ScreenTool.dip2px(context, LOGO_WIDTH), ScreenTool.dip2px(context, LOGO_HEIGHT));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLayout.addView(logoView, logoParams);
        // 关闭按钮在右上角
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(AssetTool.getDrawable(context, CLOSE_BUTTON_IMG));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setOnTouchListener(this);
        // This is the same listener object as the area's, so onTouch and onClick run for both
        // views and onClick tells them apart by the view passed in.
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ScreenTool.dip2px(context, CLOSE_BUTTON_SIZE), ScreenTool.dip2px(context, CLOSE_BUTTON_SIZE));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Added last, so it sits above the media and logo and is offered touches at that corner
        // first.
        contentLayout.addView(closeButton, closeParams);
    }

    @Override
    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public final void recycle() {
        // The views let go of the bitmaps first, so nothing draws a recycled one.
        try {
            // An exception from any step is logged instead of thrown, and it skips the steps after
            // it.
            releaseMedia();
            logoView.setImageBitmap(null);
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
            logoBitmap = null;
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "recycle", e);
        }
    }

    @Override
    public final void removeViews() {
        // Detaches the area from the root; init does not run again, so the root stays empty
        // afterwards.
        rootLayout.removeAllViews();
    }

    @Override
    public final void bindData(AdData adData) {
        // Only the first item is bound; a null result or an empty list leaves the views as they
        // were.
        if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {
            bindItem(adData.getAdItemList().get(0));
        }
    }

    @Override
    public final void bindItem(AdItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        // Stored before the media is bound, so a click that follows reports this item.
        itemData = adItemData;
        bindMedia(adItemData);
        updateLogo(adItemData);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 记录触摸点位置, relative to the touched view; false lets the click still fire.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: down at (10, 20) and up at (14, 22) leave touchPoints as {10, 20, 14, 22},
            // which the click then reports.
            touchPoints[0] = (int) event.getX();
            touchPoints[1] = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchPoints[2] = (int) event.getX();
            touchPoints[3] = (int) event.getY();
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (listener == null || itemData == null) {
            return;
        }
        // Compared by identity: only the close button goes to onItemTouch, and every other view
        // given this listener is treated as the area.
        if (v == closeButton) {
            listener.onItemTouch(v, touchPoints, itemData);
        } else {
            listener.onTouch(v, touchPoints, itemData);
        }
    }
}
