/*
 * Shows one collected item described entirely by Intent extras, either an image or a video,
 * together with its sender and time, and lets the user remove it from the collection. The "class"
 * extra chooses between the image view and the video player, and "type" chooses the role label in
 * the sender line. Tapping the star sends PostDelMyCollection once. On success the screen marks
 * the item as no longer collected and asks MyCollectionActivity's registered callback to reload
 * its list. The video player is released when the screen is destroyed.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostDelMyCollection;
import com.belrivel.childcloudfamily.view.SelectPopupWindowNoPosition;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收藏详情
 */
public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.back)
    private ImageView back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.collection_from)
    private TextView collection_from;
    @BoundView(R.id.collection_time)
    private TextView collection_time;
    @BoundView(R.id.nice_video_player)
    private NiceVideoPlayer nice_video_player;
    @BoundView(isClick = true, value = R.id.icon_collection)
    private ImageView icon_collection;
    @BoundView(isClick = true, value = R.id.collection_img)
    private ImageView collection_img;
    /**
     * Created only for image items. The image view is invisible for videos, so its click, the only
     * user of this field, cannot reach a null window.
     */
    private SelectPopupWindowNoPosition menuWindow;//自定义viewpage弹出框
    /**
     * Holds just the one image URL, so the popup pager opens at index 0.
     */
    private List<String> collection_imgList = new ArrayList<>();
    @BoundView(R.id.parent_show)
    private LinearLayout parent_show;
    private int is_collection = 0;//0表示已经收藏  1表示已经取消收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        initView();
    }

    private void initView() {
        tv_title_name.setText("收藏详情");
        // The screen is only opened for collected items, so it starts with the filled star and
        // is_collection at 0 to match.
        icon_collection.setImageResource(R.mipmap.icon_collection_on);

        // "class" equal to "1" means an image read from "img_url". Any other value is treated as a
        // video, which reads "video_url" and "cover_url".
        if (getIntent().getStringExtra("class").equals("1")) {//图片
            collection_img.setVisibility(View.VISIBLE);
            nice_video_player.setVisibility(View.INVISIBLE);
            GlideLoader.getInstance().get(getIntent().getStringExtra("img_url"), collection_img);
            //viewpage大图
            collection_imgList.add(getIntent().getStringExtra("img_url"));
            menuWindow = new SelectPopupWindowNoPosition(context, collection_imgList, 0);
        } else {//视频
            collection_img.setVisibility(View.INVISIBLE);
            nice_video_player.setVisibility(View.VISIBLE);
            // Any player the manager still holds is released before this one is set up. The new
            // player uses the IJK engine, an empty title and the cover image, with a placeholder
            // until the cover loads, and starts playing at once.
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK);
            String videoUrl = getIntent().getStringExtra("video_url");
            nice_video_player.setUp(videoUrl, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            controller.setTitle("");
            controller.setLenght(98000);
            Glide.with(this).load(getIntent().getStringExtra("cover_url")).placeholder(R.mipmap.icon_zhanwei_food).crossFade().into(controller.imageView());
            nice_video_player.setController(controller);
            nice_video_player.start();
        }

        // Types 1, 2 and 3 add a principal, teacher or parent label after the sender's name. Any
        // other value leaves the sender line as the layout has it.
        if (getIntent().getStringExtra("type").equals("1")) {
            collection_from.setText("来自：" + getIntent().getStringExtra("name") + "园长");
        } else if (getIntent().getStringExtra("type").equals("2")) {
            collection_from.setText("来自：" + getIntent().getStringExtra("name") + "教师");
        } else if (getIntent().getStringExtra("type").equals("3")) {
            collection_from.setText("来自：" + getIntent().getStringExtra("name") + "家长");
        }

        collection_time.setText(getIntent().getStringExtra("create_time"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.collection_img:
                menuWindow.showAtLocation(parent_show, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.icon_collection:
                // The delete is sent only while the item is still collected. After success
                // is_collection is 1, so later taps send nothing and the item cannot be collected
                // again from here.
                if (is_collection == 0) {
                    postDelMyCollection.id = getIntent().getStringExtra("id");
                    postDelMyCollection.execute();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A video collection's player stops with the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    public PostDelMyCollection postDelMyCollection = new PostDelMyCollection(new AsyCallBack<PostDelMyCollection.PostDelMyCollectionInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostDelMyCollection.PostDelMyCollectionInfo postDelMyCollectionInfo) throws Exception {
            // On success the star switches to the empty icon and the flag to 1, matching the
            // server state.
            icon_collection.setImageResource(R.mipmap.icon_collection_off);
            is_collection = 1;
            UtilToast.show(toast);

            // Reloads the collection list screen through its registered callback. If that screen
            // is not registered, the lookup or the cast throws and the exception is only printed.
            try {
                ((MyCollectionActivity.CallBack) getAppCallBack(MyCollectionActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The failure message is shown. The icon and the flag stay unchanged, so the user can
            // tap the star again.
            UtilToast.show(toast);
        }
    });
}
