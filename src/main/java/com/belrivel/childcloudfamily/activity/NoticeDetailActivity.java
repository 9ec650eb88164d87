/*
 * Shows one class notice, chosen by the "notice_id" intent extra, with the sender's avatar, name,
 * time, text and a vertical list of pictures. initView sets up the picture list and sends a single
 * request with the notice id and user id. On success the callback fills the header views and the
 * picture list, then asks the notice list screen to reload through its registered callback and
 * posts a REFRESH_NOTICE_LIST event.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ClassNoticePictureAdapter;
import com.belrivel.childcloudfamily.conn.PostGetClassNoticeDetails;
import com.belrivel.childcloudfamily.fragment.NoticeFragment;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode.EventCode;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity {

    @BoundView(R.id.head_img)
    private CircleImageView head_img;
    @BoundView(R.id.teacher_name)
    private TextView teacher_name;
    @BoundView(R.id.notice_time)
    private TextView notice_time;
    @BoundView(R.id.notice_content)
    private TextView notice_content;
    @BoundView(R.id.picture_recycler_view)
    private RecyclerView picture_recycler_view;

    /**
     * Passed to the adapter and only changed in place, followed by notifyDataSetChanged.
     */
    private List<String> pictureList = new ArrayList<>();

    private ClassNoticePictureAdapter classNoticePictureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("班级通知");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        picture_recycler_view.setLayoutManager(linearLayoutManager);
        //设置适配器
        classNoticePictureAdapter = new ClassNoticePictureAdapter(this, pictureList);
        picture_recycler_view.setAdapter(classNoticePictureAdapter);

        // Taken from the starting intent; if the extra is absent the request gets null.
        postGetClassNoticeDetails.notice_id = getIntent().getStringExtra("notice_id");
        postGetClassNoticeDetails.user_id = BaseApplication.BasePreferences.readUID();
        postGetClassNoticeDetails.execute(0);
    }

    public PostGetClassNoticeDetails postGetClassNoticeDetails = new PostGetClassNoticeDetails(new AsyCallBack<PostGetClassNoticeDetails.PostGetClassNoticeDetailsInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetClassNoticeDetails.PostGetClassNoticeDetailsInfo Info) throws Exception {
            GlideLoader.getInstance().get(Info.headimg, head_img);
            teacher_name.setText(Info.name);
            notice_time.setText(Info.create_time);
            notice_content.setText(Info.content);

            // The request is sent with type 0, so the picture list is replaced, not appended to.
            if (type == 0) {
                pictureList.clear();
            }

            pictureList.addAll(Info.picurl);
            classNoticePictureAdapter.notifyDataSetChanged();

            // Any exception from the lookup, the cast or the refresh is caught and printed, so a
            // missing or different callback does not stop the event below from being sent.
            try {
                NoticeFragment.CallBack callBack = (NoticeFragment.CallBack) getAppCallBack(NoticeFragment.class);
                callBack.onRefresh();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent after every successful load so other listeners can refresh their notice lists.
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
