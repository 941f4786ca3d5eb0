package com.oppo.mobad.biz.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;
import com.oppo.mobad.biz.ui.util.ViewUtils;

import java.util.List;

/**
 * banner of material type 2: one image filling the banner, with the close button and logo over it.
 * The video banner (VideoBannerView) keeps this layout and replaces the image with its video.
 */
public class SingleImageBannerView extends BannerCreative {

    private static final String TAG = "SingleImgBanner";
    private Bitmap imageBitmap;

    public SingleImageBannerView(Context context, BannerPresenter listener) {
        super(context, listener);
    }

    /**
     * The controller empties rootLayout before every bind, so the views are built in bindItem.
     */
    @Override
    public final void init() {
    }

    @Override
    public final void bindData(AdData adData) {
        // Only the first item is shown and any further items are ignored.
        if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {
            bindItem(adData.getAdItemList().get(0));
        }
    }

    /**
     * Image click is the ad click (onItemClick), close button click the close (onItemClickEnd);
     * the show is reported once the views are built.
     */
    @Override
    public final void bindItem(AdItemData item) {
        if (item == null) {
            return;
        }
        // This is the subclass hook: the video banner returns its VideoView here and keeps the
        // rest of the layout.
        View mediaView = createMediaView(item);
        // The media is added first, so the close button and logo added after it draw on top.
        rootLayout.addView(mediaView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindLogoListeners(mediaView, item);
        addCloseButton();
        bindBannerListeners(closeButton, item);
        addLogoView();
        updateLogo(item);
        bindLogoListeners(logoView, item);
        // Show is reported for the whole banner, and only after the close button and logo are in
        // place.
        listener.onItemShow(rootLayout, item);
    }

    /**
     * The view that shows the item's material, filling the banner.
     */
    protected View createMediaView(AdItemData item) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        List<MaterialFileData> files = item.getImageFiles();
        if (files != null && files.size() > 0 && files.get(0) != null) {
            // Decoded against the banner's layout size, so rootLayout must have layout params
            // before the bind.
            ViewGroup.LayoutParams size = rootLayout.getLayoutParams();
            imageBitmap = ViewUtils.decodeScaledBitmap(files.get(0).getFilePath(), size.width, size.height);
            if (imageBitmap != null) {
                imageView.setImageBitmap(imageBitmap);
            }
        }
        return imageView;
    }

    /**
     * Frees whatever createMediaView made. A subclass that overrides one of the two overrides the
     * other.
     */
    protected void releaseMedia() {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        imageBitmap = null;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void recycle() {
        try {
            // The media goes first, so the video subclass stops playback before the logo bitmap is
            // freed.
            releaseMedia();
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
            logoBitmap = null;
        } catch (Exception e) {
            LogTool.error(TAG, "recycle", e);
        }
    }
}
