/*
 * Shows one video's details and a list of related items, and plays the video in an embedded
 * player. The video_id from the starting intent drives a PostGetVideoDetails request. Its success
 * callback fills the title, duration, time and introduction, refills the list and sets up the
 * player with a new controller. Tapping a list item releases the current player and requests that
 * item's details with type 0, so the list is replaced. The shared NiceVideoPlayerManager is
 * released in onStop and gets the first chance to handle back presses.
 */
package com.belrivel.childcloudfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.LiveDetailAdapter;
import com.belrivel.childcloudfamily.bean.LiveBean;
import com.belrivel.childcloudfamily.conn.PostGetVideoDetails;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends CompatHomeKeyActivity {

    @BoundView(R.id.nice_video_player)
    private NiceVideoPlayer nice_video_player;
    @BoundView(R.id.live_detail_img)
    private ImageView live_detail_img;
    @BoundView(R.id.video_title)
    private TextView video_title;
    @BoundView(R.id.video_duration)
    private TextView video_duration;
    @BoundView(R.id.video_time)
    private TextView video_time;
    @BoundView(R.id.video_introduce) //简介
    private TextView video_introduce;
    @BoundView(R.id.live_detail_recycleview)
    private RecyclerView live_detail_recycleview;

    private LiveDetailAdapter liveDetailAdapter;
    /**
     * The same list object is handed to the adapter at construction and is only cleared and
     * refilled afterwards, never reassigned, so notifyDataSetChanged on the adapter reflects these
     * changes.
     */
    private List<LiveBean> liveBeanList = new ArrayList<>();

    /**
     * Holds the latest detail response; item clicks read their target id from it, so it must be
     * set before any click can happen, which onSuccess does.
     */
    private PostGetVideoDetails.PostGetVideoDetailsInfo currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("实况转播");

        live_detail_recycleview.setLayoutManager(new LinearLayoutManager(this));
        liveDetailAdapter = new LiveDetailAdapter(this, liveBeanList);
        live_detail_recycleview.setAdapter(liveDetailAdapter);

        // The first request uses the id passed in by the starting activity; execute() here is
        // called without a type, unlike the item-click reload.
        postGetVideoDetails.video_id = getIntent().getStringExtra("video_id");
        postGetVideoDetails.execute();

        liveDetailAdapter.setOnItemClickListener(new LiveDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // The playing video is released before the next request so the old stream stops
                // before onSuccess calls setUp on the player again.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                // The id comes from the latest response's list; because a type-0 load clears the
                // adapter list and then appends exactly that response's items, the clicked
                // position points at the same entry in both lists.
                postGetVideoDetails.video_id = currentInfo.liveBeanList.get(Position).getId();
                postGetVideoDetails.execute(0);
            }
        });

    }

    /**
     * Built as a field initializer, so it exists before onCreate binds the views; its callbacks
     * only touch views once initView has called execute.
     */
    public PostGetVideoDetails postGetVideoDetails = new PostGetVideoDetails(new AsyCallBack<PostGetVideoDetails.PostGetVideoDetailsInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetVideoDetails.PostGetVideoDetailsInfo postGetVideoDetailsInfo) throws Exception {
            currentInfo = postGetVideoDetailsInfo;
            video_title.setText(postGetVideoDetailsInfo.name);
            video_duration.setText("时长：" + postGetVideoDetailsInfo.duration);
            video_time.setText(postGetVideoDetailsInfo.create_time);

            // the three leading characters are drawn transparent to act as an indent
            SpannableStringBuilder style = new SpannableStringBuilder("缩进缩" + postGetVideoDetailsInfo.content);
            // The span runs from 0 to 3 to match the three-character prefix. If the prefix length
            // changes, the end index must change with it.
            style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            video_introduce.setText(style);

            // Type 0 replaces the list with the new related items; any other type value appends
            // them to what is already shown.
            if (type == 0) {
                liveBeanList.clear();
            }
            liveBeanList.addAll(postGetVideoDetailsInfo.liveBeanList);
            liveDetailAdapter.notifyDataSetChanged();

            //Player
            nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
            String videoUrl = postGetVideoDetailsInfo.video_url;
            nice_video_player.setUp(videoUrl, null);
            // A fresh controller is made on each successful load, and Glide puts the cover into
            // its image view, showing the placeholder until the image arrives.
            TxVideoPlayerController controller = new TxVideoPlayerController(LiveDetailActivity.this);
            controller.setTitle("");
            controller.setLenght(98000);
            Glide.with(LiveDetailActivity.this).load(postGetVideoDetailsInfo.cover).placeholder(R.mipmap.icon_zhanwei_food).crossFade().into(controller.imageView());
            nice_video_player.setController(controller);

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the shared player here stops playback whenever the screen leaves the
        // foreground, not only when it is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }

    @Override
    public void onBackPressed() {
        // The player manager sees the back press first; only when it returns false does the
        // activity handle it normally.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

}
