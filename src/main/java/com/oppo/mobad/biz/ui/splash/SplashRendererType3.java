package com.oppo.mobad.biz.ui.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.util.screen.ScreenTool;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

import java.util.List;

/**
 * Splash that plays the item's video full screen, with the logo container and skip button over it.
 */
public final class SplashRendererType3 extends BaseSplashCreative {
    private static final String LOG_TAG = "VideoSplash";
    /**
     * Assigned during init() from the super constructor, so it has no initializer.
     */
    private VideoView videoView;

    public SplashRendererType3(Context context, SplashWidget listener, RelativeLayout contentLayout) {
        super(context, listener, contentLayout);
    }

    @Override
    public final void bindData(AdData adData) {
        // Only the first item is shown. Null data or an empty item list shows nothing, adds no
        // skip button and starts no countdown.
        if (adData != null) {
            List<AdItemData> adItems = adData.getAdItemList();
            if (adItems != null && adItems.size() > 0) {
                bindItem(adItems.get(0));
            }
        }
    }

    @Override
    public final void init() {
        // 先定义视频布局，充满全屏
        videoView = new VideoView(context);
        // Added first so that it lies beneath the logo container and the content. RelativeLayout
        // draws its children in the order they are added.
        rootLayout.addView(videoView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 再定义logo容器布局
        container = new RelativeLayout(context);
        container.setId(CONTAINER_ID);
        addLogoView();
        // The height is getContentHeight() in dp, converted to pixels for this screen.
        rootLayout.addView(container, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenTool.dip2px(context, getContentHeight())));
        // 最后添加素材布局
        addContentView();
    }

    @Override
    public final void recycle() {
        // A failure is logged, so recycle never throws to its caller. The bitmap is nulled, so a
        // second call skips it.
        try {
            videoView.stopPlayback();
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
                logoBitmap = null;
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "recycle", e);
        }
    }

    @Override
    public final void bindItem(AdItemData adItemData) {
        // A null item does nothing: no listeners, playback, skip button, countdown or show event.
        if (adItemData != null) {
            // As in the image splash, the logo container takes the ad click.
            bindAdListeners(container, adItemData);
            MaterialFileData videoFile = adItemData.getVideoFile();
            // A missing file leaves the view black; skip button and countdown still run.
            if (videoFile != null && videoFile.getFilePath() != null) {
                videoView.setVideoPath(videoFile.getFilePath());
                videoView.start();
            }
            addSkipButton(adItemData);
            startCountdown(adItemData);
            if (listener != null) {
                // The show event reports the whole root layout as the shown view. It is sent after
                // playback, the skip button and the countdown have started.
                listener.onItemShow(rootLayout, adItemData);
            }
        }
    }

    /**
     * Nothing to do here: playback starts in bindItem.
     */
    @Override
    public final void onShow() {
    }
}
