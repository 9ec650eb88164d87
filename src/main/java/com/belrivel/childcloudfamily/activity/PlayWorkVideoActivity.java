/*
 * Plays one video full screen. The URL comes from the intent's "path" extra, and the cover image
 * is loaded from BaseAsyPost.SERVER plus the "image" extra. Any player still held by
 * NiceVideoPlayerManager is released before setup and again in onStop, and a back press is offered
 * to the manager before the activity closes.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.fenrilio.helper.bound.BoundView;

public class PlayWorkVideoActivity extends BaseActivity {

    @BoundView(R.id.nice_video_player)
    private NiceVideoPlayer nice_video_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_work_video);
        initView();
    }

    private void initView() {

        // Releases a player left running elsewhere so that it does not keep playing alongside this
        // one.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

        Log.e("------video",getIntent().getStringExtra("path")+"::"+getIntent().getStringExtra("image"));
        nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        String videoUrl = getIntent().getStringExtra("path");
        nice_video_player.setUp(videoUrl, null);

        //自定义视频播放界面
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        // Passes a fixed length of 98000 to the controller, whatever the video.
        controller.setLenght(98000);

        // The "image" extra is joined onto SERVER, so it is expected to be a relative path; the
        // placeholder shows while the cover loads.
        Glide.with(this).load(BaseAsyPost.SERVER + getIntent().getStringExtra("image"))
                .placeholder(R.mipmap.icon_zhanwei_food)
                .crossFade()
                .into(controller.imageView());
        nice_video_player.setController(controller);

        nice_video_player.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops playback whenever the screen leaves the foreground.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager consumes the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
