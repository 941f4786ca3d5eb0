package com.oppo.mobad.biz.ui.creative.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import com.oppo.cmn.core.text.StringTool;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.interstitial.InterstitialWidget;

/**
 * 插屏视频创意: the layout of the image creative, with the video playing in a centred 16:9 area.
 * The video view is not clickable, so its touches reach the area.
 */
public final class InterstitialRendererType3 extends InterstitialRendererType2 {
    private VideoView videoView;

    public InterstitialRendererType3(Context context, InterstitialWidget listener) {
        // A 16:9 area of 320x180 dp.
        super(context, listener, 320, 180);
    }

    @Override
    protected View createMediaView() {
        // This runs inside the superclass constructor. The field has no initializer, so the value
        // set here is kept.
        videoView = new VideoView(context);
        return videoView;
    }

    /**
     * The downloaded file plays as soon as the view's surface is ready.
     */
    @Override
    protected void bindMedia(AdItemData adItemData) {
        MaterialFileData videoFile = adItemData.getVideoFile();
        if (videoFile != null && !StringTool.isNullOrEmpty(videoFile.getFilePath())) {
            videoView.setVideoPath(videoFile.getFilePath());
            videoView.start();
        }
    }

    @Override
    protected void releaseMedia() {
        // The view itself is kept, so a later bind reuses it.
        videoView.stopPlayback();
    }
}
