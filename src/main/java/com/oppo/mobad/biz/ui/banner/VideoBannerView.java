/*
 * Shows the item's video in place of the banner image: SingleImageBannerView.bindItem gets the
 * view from createMediaView here, and recycle stops playback through releaseMedia.
 */
package com.oppo.mobad.biz.ui.banner;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;

/**
 * banner of material type 3: the item's video file, played in a loop, with the close button and
 * logo over it.
 */
public final class VideoBannerView extends SingleImageBannerView {

    private VideoView videoView;

    public VideoBannerView(Context context, BannerPresenter listener) {
        super(context, listener);
    }

    @Override
    protected View createMediaView(AdItemData item) {
        videoView = new VideoView(context);
        MaterialFileData video = item.getVideoFile();
        if (video != null && video.getFilePath() != null) {
            // Looping is set on the MediaPlayer once it is prepared, because the player is only
            // handed over then. Without a file path, no listener or source is set and the view
            // stays blank.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            videoView.setVideoPath(video.getFilePath());
            videoView.start();
        }
        return videoView;
    }

    /**
     * Stops the video.
     */
    @Override
    protected void releaseMedia() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Clearing the field makes a second release do nothing.
            videoView = null;
        }
    }
}
