/*
 * Shows a single full-screen image as a splash ad on top of the base splash frame. init builds the
 * layers in order: the image at the back, then the logo container with its fixed id, then the
 * content layout below it. bindItem then decodes the first material file, adds the skip or
 * countdown button, starts the countdown and reports the show; recycle frees the two bitmaps.
 */
package com.oppo.mobad.biz.ui.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.util.display.DisplayTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.util.ViewUtils;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

import java.util.List;

public final class ImageSplashCreative extends BaseSplashCreative {
    private static final String LOG_TAG = "ImgSplash";
    private ImageView imageView;
    private Bitmap imageBitmap;
    public ImageSplashCreative(Context context, SplashWidget listener, RelativeLayout contentLayout) {
        super(context, listener, contentLayout);
    }
    /* (non-Javadoc)
     * @see com.oppo.mobad.biz.ui.creative.BaseCreative#bindData(com.oppo.mobad.biz.ui.data.AdData)
     */
    @Override
    public final void bindData(AdData adData) {
        // Only the first ad item is shown; a null or empty list leaves the view unbound.
        if (adData != null) {
            List<AdItemData> adItems = adData.getAdItemList();
            if (adItems != null && adItems.size() > 0) {
                bindItem(adItems.get(0));
            }
        }
    }
    /* (non-Javadoc)
     * @see com.oppo.mobad.biz.ui.creative.BaseCreative#init()
     */
    @Override
    public final void init() {
        // 先定义内容布局（图片）
        addImageView();
        // 再定义logo容器布局
        addLogoContainer();
        // 最后添加素材布局
        addContentView();
    }

    /* (non-Javadoc)
     * @see com.oppo.mobad.biz.ui.creative.BaseCreative#recycle()
     */
    @Override
    public final void recycle() {
        // Any exception while recycling is only logged, so recycle never throws to its caller.
        try {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
                imageBitmap = null;
                LogTool.debug(LOG_TAG, "mImgBitmap.recycle()");
            }
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
                logoBitmap = null;
                LogTool.debug(LOG_TAG, "mLogoBitmap.recycle()");
            }
        } catch (Exception e) {
            LogTool.debug(LOG_TAG, "");
        }
    }
    /* (non-Javadoc)
     * @see com.oppo.mobad.biz.ui.creative.BaseCreative#bindItem(com.oppo.mobad.biz.ui.data.AdItemData)
     */
    @Override
    public final void bindItem(AdItemData adItemData) {
        // A null item is ignored: no image, no button, no countdown and no onItemShow.
        if (adItemData != null) {
            // The whole logo container gets the touch and ad-click handling; the skip button in it
            // gets its own skip handling in startCountdown.
            bindAdListeners(container, adItemData);
            List<MaterialFileData> matFiles = adItemData.getMaterialFileList();
            // Only the first material file is decoded, scaled to the screen size; if decoding
            // gives null the image view stays empty.
            if (matFiles != null && matFiles.size() > 0 && matFiles.get(0) != null) {
                imageBitmap = ViewUtils.decodeScaledBitmap(matFiles.get(0).getFilePath(),
                        DisplayTool.getScreenWidth(context), DisplayTool.getScreenHeight(context));
                if (imageBitmap != null) {
                    imageView.setImageBitmap(imageBitmap);
                }
            }
            // The button must exist before startCountdown, which binds skip listeners to it and
            // whose ticks set its text.
            addSkipButton(adItemData);
            startCountdown(adItemData);
            if (listener != null) {
                // The countdown's first tick is only posted at this point, so it runs after
                // onItemShow has returned.
                listener.onItemShow(rootLayout, adItemData);
            }
        }
    }
    /* (non-Javadoc)
     * @see com.oppo.mobad.biz.ui.creative.BaseCreative#onShow()
     */
    @Override
    public final void onShow() {
    }

    private void addImageView() {
        // 创建ImageView显示图片
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the whole screen, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 图片设置要充满全屏
        rootLayout.addView(imageView, imgParams);
    }
    private void addLogoContainer() {
        // logo容器布局
        container = new RelativeLayout(context);
        // addContentView places the content below this id.
        container.setId(CONTAINER_ID);
        // The container is created above, so addLogoView can add to it.
        addLogoView();
        // The container's height comes from getContentHeight in dp, converted to pixels; it fills
        // the full width so the skip button sits at the right.
        RelativeLayout.LayoutParams logoContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayTool.dip2px(context, getContentHeight()));// 容器同样要全屏，以保证skip按钮位置
        rootLayout.addView(container, logoContainerParams);
    }
}
