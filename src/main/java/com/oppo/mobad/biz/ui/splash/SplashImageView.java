/*
 * Shows a splash ad as one image stretched over a container in the root layout. init builds the
 * container and its ImageView. bindData passes the first ad item to bindItem, which binds
 * listeners, decodes that item's first image file at screen size and sets it, then adds the skip
 * button, starts the countdown and reports the item as shown. The decoded bitmap is kept in
 * imageBitmap so that recycle can free it along with the inherited logoBitmap.
 */
package com.oppo.mobad.biz.ui.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogUtil;
import com.oppo.cmn.base.util.screen.ScreenUtils;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.util.ViewUtils;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

import java.util.List;

public final class SplashImageView extends BaseSplashCreative {
    private static final String TAG = "ImgSplash";
    private ImageView imageView;
    private Bitmap imageBitmap;

    public SplashImageView(Context context, SplashWidget widget, RelativeLayout rootLayout) {
        super(context, widget, rootLayout);
    }

    @Override
    public final void init() {
        // The image container and its ImageView are created here, so init must run before
        // bindItem, which uses imageView without a null check.
        addImageContainer();
        addContentView();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void bindItem(AdItemData adItemData) {
        if (null == adItemData) {
            return;
        }
        // Listeners are bound before any decoding, so they are attached even when no image ends up
        // loaded.
        bindAdListeners(imageView, adItemData);
        List<MaterialFileData> imgFileDatas = adItemData.getImgFileList();
        // Only the first image file is used. A null or empty list, a null entry or a failed decode
        // leaves the view without a bitmap, yet the skip button, countdown and show callback below
        // still run.
        if (null != imgFileDatas && imgFileDatas.size() > 0) {
            MaterialFileData materialData = imgFileDatas.get(0);
            if (null != materialData) {
                // The screen width and height are passed as the target size. A null result leaves
                // imageBitmap null, and recycle then skips it.
                imageBitmap = ViewUtils.decodeScaledBitmap(materialData.getFilePath(), ScreenUtils.getScreenWidth(context),
                        ScreenUtils.getScreenHeight(context));
                if (null != imageBitmap) {
                    imageView.setImageBitmap(imageBitmap);
                }
            }
        }
        addSkipButton(adItemData);
        startCountdown(adItemData);
        if (null != listener) {
            listener.onItemShow(rootLayout, adItemData);
        }
    }

    @Override
    public final void bindData(AdData adData) {
        if (null == adData) {
            return;
        }
        List<AdItemData> adItemDatas = adData.getAdItemList();
        // A null or empty item list binds nothing; otherwise only item 0 is shown and the rest are
        // ignored.
        if (null == adItemDatas || adItemDatas.size() <= 0) {
            return;
        }
        bindItem(adItemDatas.get(0));
    }

    @Override
    public final void recycle() {
        try {
            // Each bitmap is recycled at most once and then set to null, so repeated recycle calls
            // do nothing.
            if (null != imageBitmap && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
                imageBitmap = null;
                LogUtil.d(TAG, "mImgBitmap.recycle()");
            }
            if (null != logoBitmap && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
                logoBitmap = null;
                LogUtil.d(TAG, "mLogoBitmap.recycle()");
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "");
        }
    }

    /**
     * 创建图片容器并添加到根布局
     */
    private void addImageContainer() {
        container = new RelativeLayout(context);
        container.setId(CONTAINER_ID);
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the container on both axes, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(imageView, imgParams);
        addLogoView();
        // The container height is the dp value from getContentHeight(), converted to pixels.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, getContentHeight()));
        rootLayout.addView(container, contentLayoutParams);
    }

    /**
     * 创建图片视图并添加到容器
     */
    private void addImageView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(imageView, imgParams);
    }

}
