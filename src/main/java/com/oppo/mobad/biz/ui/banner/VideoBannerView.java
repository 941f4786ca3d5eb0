package com.oppo.mobad.biz.ui.banner;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;

/**
 * banner of material type 3: the item's video file, played in a loop, with the close button and
 * logo over it.
 */
public final class VideoBannerView extends BannerCreative {

    private static final String TAG = "VideoBanner";
    private VideoView videoView;

    public VideoBannerView(Context context, BannerPresenter listener) {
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
        if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {
            bindItem(adData.getAdItemList().get(0));
        }
    }

    /**
     * Video click is the ad click (onItemClick), close button click the close (onItemClickEnd);
     * the show is reported once the views are built.
     */
    @Override
    public final void bindItem(AdItemData item) {
        if (item == null) {
            return;
        }
        videoView = new VideoView(context);
        rootLayout.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MaterialFileData video = item.getVideoFile();
        if (video != null && video.getFilePath() != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            videoView.setVideoPath(video.getFilePath());
            videoView.start();
        }
        bindLogoListeners(videoView, item);
        addCloseButton();
        bindBannerListeners(closeButton, item);
        addLogoView();
        updateLogo(item);
        bindLogoListeners(logoView, item);
        listener.onItemShow(rootLayout, item);
    }

    @Override
    public final void onShow() {
    }

    /**
     * Stops the video and frees the logo bitmap.
     */
    @Override
    public final void recycle() {
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView = null;
            }
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
            logoBitmap = null;
        } catch (Exception e) {
            LogTool.error(TAG, "recycle", e);
        }
    }
}
