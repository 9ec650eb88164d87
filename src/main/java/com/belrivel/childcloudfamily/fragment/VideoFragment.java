/*
 * Video tab that lists the school's cameras. Its single request fills the list the adapter reads
 * from. The request is sent when the views are built and again whenever another screen calls
 * onRefresh through the registered callback. Tapping a row opens SuperPlayerActivity with that
 * camera's RTMP address and title.
 */
package com.belrivel.childcloudfamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.SuperPlayerActivity;
import com.belrivel.childcloudfamily.bean.VideoBean;
import com.belrivel.childcloudfamily.conn.PostEquipmentIndex;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频: the school's cameras; a tap plays the camera's live stream.
 */
public class VideoFragment extends BaseFragment {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.video_list)
    private ListView video_list;
    @BoundView(R.id.video_empty)
    private TextView video_empty;

    /**
     * The adapter is built on this same list object, so updates must change its contents, never
     * replace it with a new list.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    private ArrayAdapter<VideoBean> videoAdapter;

    /**
     * Created with the fragment, before any view exists. onSuccess uses videoAdapter, so the
     * request must not be sent before initView has built the adapter.
     */
    public PostEquipmentIndex postEquipmentIndex = new PostEquipmentIndex(new AsyCallBack<PostEquipmentIndex.PostEquipmentIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostEquipmentIndex.PostEquipmentIndexInfo info) throws Exception {
            // Replaces the rows in place. For example, a reply of 3 cameras after 5 leaves exactly
            // 3, and the adapter then redraws them.
            videoList.clear();
            videoList.addAll(info.videoBeanList);
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, null);
        BoundViewHelper.boundView(this, view);

        initView();

        // Registered after initView, so onRefresh can only run once the adapter exists.
        setAppCallBack(new CallBack());

        return view;
    }

    public class CallBack implements AppCallBack {
        public void onRefresh() {
            // Reads the user id again on each refresh, so the request always uses the id currently
            // stored.
            postEquipmentIndex.user_id = BaseApplication.BasePreferences.readUID();
            postEquipmentIndex.execute(false);
        }
    }

    private void initView() {
        rl_title_back.setVisibility(View.INVISIBLE);
        tv_title_name.setText("视 频");
        videoAdapter = new ArrayAdapter<VideoBean>(getContext(), R.layout.item_video, videoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the ListView provides one and inflates a new one
                // only when needed.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false);
                }
                VideoBean bean = getItem(position);
                ((TextView) convertView.findViewById(R.id.video_title)).setText(bean.getTitle());
                // Shows the placeholder image until the camera's picture loads, or if it fails to
                // load.
                Glide.with(getContext()).load(bean.getPicurl()).placeholder(R.mipmap.icon_zhanwei_food)
                        .into((ImageView) convertView.findViewById(R.id.video_img));
                return convertView;
            }
        };
        video_list.setAdapter(videoAdapter);
        // When the list is empty, the ListView shows video_empty in its place. This includes the
        // time before the first reply arrives.
        video_list.setEmptyView(video_empty);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the clicked position is the index in videoList.
                VideoBean bean = videoList.get(position);
                startActivity(new Intent(getActivity(), SuperPlayerActivity.class)
                        .putExtra("url_rtmp", bean.getPlay_address_rtmp())
                        .putExtra("title", bean.getTitle()));
            }
        });
        // Sent last, after the adapter exists, so the reply always has something to update.
        postEquipmentIndex.user_id = BaseApplication.BasePreferences.readUID();
        postEquipmentIndex.execute();
    }
}
