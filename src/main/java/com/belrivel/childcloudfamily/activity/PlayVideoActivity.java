/*
 * Plays a video full screen. onCreate releases any player the manager still holds, then sets up an
 * IJK player with the path from the intent, gives it a controller with an empty title and starts
 * playback. The player is released in onStop, and Back goes to the player manager first.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.bound.BoundView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * Plays a local video (extra "path") before it is uploaded.
 */
public class PlayVideoActivity extends BaseActivity {

    @BoundView(R.id.nice_video_player)
    private NiceVideoPlayer nice_video_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_work_video);

        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        nice_video_player.setUp(getIntent().getStringExtra("path"), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        nice_video_player.setController(controller);
        nice_video_player.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the manager handles Back, the screen stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
