// Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayer (a video player view that no registry serves; its ijkplayer
// engine is not served either): a FrameLayout that plays the set-up address in the platform VideoView, under its
// TxVideoPlayerController.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_IJK = 111;

    private String url;
    private Map<String, String> headers;
    private VideoView videoView;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        // One engine here: the platform VideoView plays every type.
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call here sets the address again and plays from the start, whatever the player is
     * doing; the library's player starts only from its idle state and otherwise does nothing.
     */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrent(this);
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (controller != null) {
                        controller.showCover(true);
                    }
                }
            });
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (headers == null) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        videoView.start();
        if (controller != null) {
            controller.showCover(false);
        }
    }

    void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        if (controller != null) {
            controller.showCover(true);
        }
    }
}
