/*
 * Builds one banner from every item of an AdData. bindData adds a horizontal row to rootLayout,
 * bindItem puts one equal-width image per item into that row and reports the item shown, and the
 * close button and logo are bound to the first item. The decoded images and the logo bitmap are
 * held in fields so that recycle can free them.
 */
package com.oppo.mobad.biz.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;
import com.oppo.mobad.biz.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * banner of material type 1: the items' images side by side in equal parts, with the close button
 * and the first item's logo over them. Each image is its own item's ad.
 */
public final class MultiImageBannerView extends BannerCreative {

    private static final String TAG = "MultiImgBanner";
    private LinearLayout itemRow;
    private List<Bitmap> imageBitmaps;

    public MultiImageBannerView(Context context, BannerPresenter listener) {
        super(context, listener);
    }

    /**
     * The controller empties rootLayout before every bind, so the views are built in bindData.
     */
    @Override
    public final void init() {
    }

    @Override
    public final void bindData(AdData adData) {
        // A missing or empty item list builds nothing, so the banner stays empty.
        if (adData == null || adData.getAdItemList() == null || adData.getAdItemList().size() == 0) {
            return;
        }
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is added first, and the close button and logo come after it, so in the
        // RelativeLayout they draw on top of the images.
        rootLayout.addView(itemRow, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (AdItemData item : adData.getAdItemList()) {
            bindItem(item);
        }
        // The close button and the logo are bound to the first item only, so with items A, B and C
        // both are bound to A.
        AdItemData first = adData.getAdItemList().get(0);
        addCloseButton();
        bindBannerListeners(closeButton, first);
        addLogoView();
        updateLogo(first);
        bindLogoListeners(logoView, first);
    }

    /**
     * Adds one item's image to the row: its click is that item's ad click, and its show is
     * reported for that item.
     */
    @Override
    public final void bindItem(AdItemData item) {
        // bindItem called before bindData has created the row does nothing.
        if (item == null || itemRow == null) {
            return;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        List<MaterialFileData> files = item.getImageFiles();
        if (files != null && files.size() > 0 && files.get(0) != null) {
            // The decode is bounded by the whole banner's width and height, not by the item's
            // share of the row.
            ViewGroup.LayoutParams size = rootLayout.getLayoutParams();
            Bitmap bitmap = ViewUtils.decodeScaledBitmap(files.get(0).getFilePath(), size.width, size.height);
            // An image that fails to decode still gets an empty slot, so the slots stay in step
            // with the items.
            if (bitmap != null) {
                if (imageBitmaps == null) {
                    imageBitmaps = new ArrayList<>();
                }
                imageBitmaps.add(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }
        // Width 0 with weight 1 splits the row equally, so with three items each takes a third.
        itemRow.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The image is bound with this item, not the first, so each slot's click carries its own
        // item.
        bindLogoListeners(imageView, item);
        // The show is reported as soon as the image is added to the row, before the row has been
        // laid out.
        listener.onItemShow(imageView, item);
    }

    /**
     * Nothing to do here, because bindItem already reported each item's show.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void recycle() {
        try {
            // The isRecycled checks, together with nulling the list and the logo afterwards, make
            // a second recycle call do nothing.
            if (imageBitmaps != null) {
                for (Bitmap bitmap : imageBitmaps) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            imageBitmaps = null;
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
            logoBitmap = null;
        } catch (Exception e) {
            LogTool.error(TAG, "recycle", e);
        }
    }
}
