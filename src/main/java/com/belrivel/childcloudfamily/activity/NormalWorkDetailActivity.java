/*
 * Shows one class homework assignment and lets the user switch between their own child's
 * submission records and other children's submissions, both in a single XRecyclerView. The details
 * request fills the header, the image grid and the submit controls according to submit_type, and
 * fills myRecordWorkBeanList. The other-records request pages through otherWorkBeanList. chushihua
 * rebuilds the one adapter field over whichever list the tab uses, so delect_work and playvideo
 * must run after it to attach their listeners to the new instance. Delete, hide-on-home and
 * offline-submit actions go through confirmation dialogs, then ask this screen and other
 * registered screens, found through getAppCallBack, to reload.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.MyRecordWorkAdapter;
import com.belrivel.childcloudfamily.bean.MyRecordWorkBean;
import com.belrivel.childcloudfamily.conn.PostDelClassTask;
import com.belrivel.childcloudfamily.conn.PostGetClassTaskDetailsNormal;
import com.belrivel.childcloudfamily.conn.PostHideOnHome;
import com.belrivel.childcloudfamily.conn.PostOtherClassTask;
import com.belrivel.childcloudfamily.conn.PostSubmitClassTaskOffLine;
import com.belrivel.childcloudfamily.conn.PostUpdateNoticeIsRead;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode.EventCode;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The record field (0 or 1) and the adapter field together carry the tab state, and every tab
 * switch has to update both.
 */
public class NormalWorkDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.my_record, isClick = true)
    private TextView my_record;
    @BoundView(value = R.id.my_record_img, isClick = true)
    private ImageView my_record_img;
    @BoundView(value = R.id.other_record, isClick = true)
    private TextView other_record;
    @BoundView(value = R.id.other_record_img, isClick = true)
    private ImageView other_record_img;
    @BoundView(value = R.id.my_record_recyclewview)
    private XRecyclerView my_record_recyclewview;
    /**
     * Replaced by chushihua on every tab switch. Listeners set on an earlier instance do not carry
     * over; on the other-record path only playvideo is called again, not delect_work.
     */
    private MyRecordWorkAdapter myRecordWorkAdapter;
    /**
     * Holds every loaded page of other children's submissions. It is cleared by either request's
     * callback when type is 0.
     */
    private List<MyRecordWorkBean> otherWorkBeanList = new ArrayList<>();
    /**
     * Because both success callbacks clear both lists on type 0, a full reload of one tab also
     * empties the other tab's list.
     */
    private List<MyRecordWorkBean> myRecordWorkBeanList = new ArrayList<>();
    /**
     * The last other-records response, null until the first such request succeeds. onLoadMore
     * checks for null before reading it.
     */
    private PostOtherClassTask.PostOtherClassTaskInfo other_currentInfo;
    /**
     * Null until the first details response arrives. The online-submit click, the delete confirm
     * and the my-record video click all read it, and the my-record branch of onClick checks it for
     * null.
     */
    private PostGetClassTaskDetailsNormal.PostGetClassTaskDetailsNormalInfo currentInfo;
    //布局
    @BoundView(value = R.id.head_img)
    private CircleImageView head_img;
    @BoundView(value = R.id.work_teacher_name)
    private TextView work_teacher_name;
    @BoundView(value = R.id.work_time)
    private TextView work_time;
    @BoundView(value = R.id.work_content)
    private TextView work_content;
    @BoundView(value = R.id.layout_nine_grid)
    private NineGridLayoutView nineGridLayoutView;
    @BoundView(value = R.id.visible_no_layout, isClick = true)
    private LinearLayout visible_no_layout;
    @BoundView(value = R.id.submit_no_layout)
    private LinearLayout submit_no_layout;
    @BoundView(value = R.id.submit_yes_layout)
    private LinearLayout submit_yes_layout;
    @BoundView(value = R.id.submit_online, isClick = true)
    private TextView submit_online;
    @BoundView(value = R.id.submit_offline_layout, isClick = true)
    private LinearLayout submit_offline_layout;
    @BoundView(value = R.id.submit_count)
    private TextView submit_count;
    @BoundView(value = R.id.submit_count_layout, isClick = true)
    private RelativeLayout submit_count_layout;
    private SelectPopupWindow menuWindow;
    /**
     * 0 for the my-record tab and 1 for the other-record tab. Only the video click handler reads
     * it, to pick which list a position refers to.
     */
    private int record = 0;
    /**
     * The request fields (baby_id, classTask_id, user_id) are set before each execute. The same
     * object is reused for every load, so the last values written are the ones sent.
     */
    public PostGetClassTaskDetailsNormal postGetClassTaskDetailsNormal = new PostGetClassTaskDetailsNormal(new AsyCallBack<PostGetClassTaskDetailsNormal.PostGetClassTaskDetailsNormalInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetClassTaskDetailsNormal.PostGetClassTaskDetailsNormalInfo info) throws Exception {
            // Kept so that later clicks can read task_status_id and the record list from the
            // latest response.
            currentInfo = info;
            GlideLoader.getInstance().get(info.headimg, head_img);
            work_teacher_name.setText(info.name);
            work_time.setText(info.create_time);
            work_content.setText(info.content);
            // An empty picture list hides the grid entirely instead of showing an empty one.
            if (info.task_picurl.size() == 0) {
                nineGridLayoutView.setVisibility(View.GONE);
            } else {
                nineGridLayoutView.setVisibility(View.VISIBLE);
                RecyclerImageUtils.allow(nineGridLayoutView, info.task_picurl);
            }
            // "1" shows the record list and hides every submit control, with the online button
            // GONE. "0" shows the not-submitted state with both submit options, and the hide
            // option only when is_home_show is "1". "2" shows the submitted state and keeps the
            // online button. Any other value leaves visibility as it was.
            if (info.submit_type.equals("1")) {
                my_record_recyclewview.setVisibility(View.VISIBLE);
                visible_no_layout.setVisibility(View.INVISIBLE);
                submit_offline_layout.setVisibility(View.INVISIBLE);
                submit_yes_layout.setVisibility(View.INVISIBLE);
                submit_no_layout.setVisibility(View.INVISIBLE);
                submit_online.setVisibility(View.GONE);
            } else if (info.submit_type.equals("0")) {
                if (info.is_home_show.equals("1")) {
                    visible_no_layout.setVisibility(View.VISIBLE);
                } else {
                    visible_no_layout.setVisibility(View.INVISIBLE);
                }
                submit_offline_layout.setVisibility(View.VISIBLE);
                submit_no_layout.setVisibility(View.VISIBLE);
                submit_yes_layout.setVisibility(View.INVISIBLE);
                submit_online.setVisibility(View.VISIBLE);
                my_record_recyclewview.setVisibility(View.INVISIBLE);
            } else if (info.submit_type.equals("2")) {
                visible_no_layout.setVisibility(View.INVISIBLE);
                submit_offline_layout.setVisibility(View.INVISIBLE);
                submit_no_layout.setVisibility(View.INVISIBLE);
                submit_yes_layout.setVisibility(View.VISIBLE);
                submit_online.setVisibility(View.VISIBLE);
                my_record_recyclewview.setVisibility(View.INVISIBLE);
            }
            // Reattached on every successful load. A tap opens SelectPopupWindow at the tapped
            // index, anchored to the bottom centre of the window.
            nineGridLayoutView.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
                @Override
                public void onItemImageClick(int position, List<String> list) {
                    menuWindow = new SelectPopupWindow(context, list, position);
                    menuWindow.showAtLocation(work_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
            });
            // Type 0, as passed by execute(0), makes a reload replace the data; otherwise the new
            // records are appended after the old ones.
            if (type == 0) {
                myRecordWorkBeanList.clear();
                otherWorkBeanList.clear();

            }
            // notifyDataSetChanged targets whichever adapter is current. It only shows these
            // records when chushihua last bound the my-record list.
            myRecordWorkBeanList.addAll(info.myRecordWorkBeanList);
            myRecordWorkAdapter.notifyDataSetChanged();
            // When the screen was opened from a notice, that notice is marked read after every
            // successful load, not just the first one.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("home_tongzhi_id"))) {
                postUpdateNoticeIsRead.notice_id = getIntent().getStringExtra("home_tongzhi_id");
                postUpdateNoticeIsRead.execute(false);
            }
            // Sent after each load and again when the read request succeeds, so listeners can
            // receive these events twice.
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_HOME_NOTICE));
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped whichever way the request went, so the list never stays
            // stuck in a loading state.
            my_record_recyclewview.refreshComplete();
            my_record_recyclewview.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_work_detail);
        // initView reads the bound views and the intent extras, so it runs after setContentView.
        initView();
    }

    /**
     * 设置监听的对象
     */
    public class CallBack implements AppCallBack {

        /**
         * Registered through setAppCallBack in initView. The delete and hide callbacks fetch it
         * with getAppCallBack(NormalWorkDetailActivity.class) to reload the details with type 0.
         */
        public void onRefresh() {
            postGetClassTaskDetailsNormal.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetClassTaskDetailsNormal.classTask_id = getIntent().getStringExtra("id");
            postGetClassTaskDetailsNormal.user_id = BaseApplication.BasePreferences.readUID();
            postGetClassTaskDetailsNormal.execute(0);
        }
    }

    private void initView() {
        // The screen starts on the my-record tab, with the other-record styling and the submit
        // count hidden.
        setBackTrue();
        setTitleName("作业详情");
        setAppCallBack(new CallBack());
        my_record_img.setVisibility(View.VISIBLE);
        other_record_img.setVisibility(View.INVISIBLE);
        my_record.setTextColor(Color.parseColor("#ffffff"));
        other_record.setTextColor(Color.parseColor("#ff9d00"));
        submit_count_layout.setVisibility(View.GONE);
        my_record_recyclewview.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so the loading listener's onRefresh is not triggered by pulling;
        // only load-more gestures reach it.
        my_record_recyclewview.setPullRefreshEnabled(false);
        // This must come before execute, because the success callback calls notifyDataSetChanged
        // on the adapter field. It must also come before delect_work and playvideo, which attach
        // to that field.
        chushihua(true);
        //默认我的记录
        postGetClassTaskDetailsNormal.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetClassTaskDetailsNormal.classTask_id = getIntent().getStringExtra("id");
        postGetClassTaskDetailsNormal.user_id = BaseApplication.BasePreferences.readUID();
        // Called without a type argument, and refresh_me is not called here, so no loading
        // listener is installed until a tab is tapped.
        postGetClassTaskDetailsNormal.execute();
        delect_work();
        playvideo();
    }

    @Override
    public void onClick(View v) {
        // Tab taps reset the views and reload their data; the other cases open dialogs or the
        // submit screen.
        switch (v.getId()) {
            case R.id.my_record:
                record = 0;
                // On this tab the record list shows only when submit_type is known and neither "0"
                // nor "2". The my-record adapter is rebuilt either way, so a later submission shows
                // here.
                chushihua(true);
                if (currentInfo == null || currentInfo.submit_type.equals("0") || currentInfo.submit_type.equals("2")) {
                    my_record_recyclewview.setVisibility(View.INVISIBLE);
                } else {
                    my_record_recyclewview.setVisibility(View.VISIBLE);
                }
                my_record_img.setVisibility(View.VISIBLE);
                other_record_img.setVisibility(View.INVISIBLE);
                my_record.setTextColor(Color.parseColor("#ffffff"));
                other_record.setTextColor(Color.parseColor("#ff9d00"));
                submit_count_layout.setVisibility(View.GONE);
                postGetClassTaskDetailsNormal.baby_id = BaseApplication.BasePreferences.readBabyId();
                postGetClassTaskDetailsNormal.classTask_id = getIntent().getStringExtra("id");
                postGetClassTaskDetailsNormal.user_id = BaseApplication.BasePreferences.readUID();
                postGetClassTaskDetailsNormal.execute(0);
                // On this tab, load-more only stops the indicators, because the details request is
                // not paged.
                refresh_me(true);
                delect_work();
                playvideo();
                break;
            case R.id.other_record:
                // On the other-record tab every submit control is hidden and the submission count
                // shown, whatever submit_type was.
                record = 1;
                my_record_recyclewview.setVisibility(View.VISIBLE);
                my_record_img.setVisibility(View.INVISIBLE);
                other_record_img.setVisibility(View.VISIBLE);
                my_record.setTextColor(Color.parseColor("#ff9d00"));
                other_record.setTextColor(Color.parseColor("#ffffff"));
                submit_count_layout.setVisibility(View.VISIBLE);
                visible_no_layout.setVisibility(View.INVISIBLE);
                submit_offline_layout.setVisibility(View.INVISIBLE);
                submit_yes_layout.setVisibility(View.INVISIBLE);
                submit_no_layout.setVisibility(View.INVISIBLE);
                submit_online.setVisibility(View.INVISIBLE);
                chushihua(false);
                postOtherClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                postOtherClassTask.class_id = BaseApplication.BasePreferences.readClasslId();
                postOtherClassTask.classTask_id = getIntent().getStringExtra("id");
                // Page "1" with type 0 restarts paging, so the first page replaces the lists
                // instead of being appended.
                postOtherClassTask.page = "1";
                postOtherClassTask.execute(0);
                refresh_me(false);
                playvideo();
                break;
            case R.id.visible_no_layout:
                // The hide request is sent only after the dialog's confirm. Cancel does nothing.
                new LeaveDelectDialog(this, R.layout.dialog_work_main_visible_no) {
                    @Override
                    public void confirm() {
                        postHideOnHome.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postHideOnHome.classTask_id = getIntent().getStringExtra("id");
                        postHideOnHome.execute();
                    }

                    @Override
                    public void cancel() {

                    }
                }.show();
                break;
            case R.id.submit_offline_layout:
                // The offline submission is sent only on confirm. Its success callback switches
                // the layout to the submitted state.
                new LeaveDelectDialog(this, R.layout.dialog_submit_offline) {
                    @Override
                    public void confirm() {
                        postSubmitClassTaskOffLine.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSubmitClassTaskOffLine.classTask_id = getIntent().getStringExtra("id");
                        postSubmitClassTaskOffLine.user_id = BaseApplication.BasePreferences.readUID();
                        postSubmitClassTaskOffLine.execute();
                    }

                    @Override
                    public void cancel() {

                    }
                }.show();
                break;
            case R.id.submit_online:
                // currentInfo must already be set to supply task_status_id; the details callback
                // sets it before it shows this button.
                startActivity(new Intent(this, SubmitWorkActivity.class).putExtra("classTask_id",
                        getIntent().getStringExtra("id")).putExtra("task_status_id", currentInfo.task_status_id).putExtra("from", "0"));
                break;
        }
    }

    /**
     * 刷新事件
     */
    private void refresh_me(boolean first) {
        // Each call installs a listener bound to the tab chosen by first, and tab switches call it
        // again with the new value.
        my_record_recyclewview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                if (first) {
                    postGetClassTaskDetailsNormal.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetClassTaskDetailsNormal.classTask_id = getIntent().getStringExtra("id");
                    postGetClassTaskDetailsNormal.user_id = BaseApplication.BasePreferences.readUID();
                    postGetClassTaskDetailsNormal.execute(0);
                } else {
                    //其他人的
                    postOtherClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postOtherClassTask.class_id = BaseApplication.BasePreferences.readClasslId();
                    postOtherClassTask.classTask_id = getIntent().getStringExtra("id");
                    postOtherClassTask.page = "1";
                    postOtherClassTask.execute(0);
                }

            }

            @Override
            public void onLoadMore() {
                if (first) {
                    my_record_recyclewview.refreshComplete();
                    my_record_recyclewview.loadMoreComplete();
                } else {
                    // Worked example: with current_page 2 and last_page 3, the expression 2 + 1 +
                    // "" is evaluated left to right, giving 3 and then "3", and type 1 appends the
                    // result. When current_page has reached last_page, only the indicators are
                    // stopped.
                    if (other_currentInfo != null && other_currentInfo.current_page < other_currentInfo.last_page) {
                        postOtherClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postOtherClassTask.class_id = BaseApplication.BasePreferences.readClasslId();
                        postOtherClassTask.classTask_id = getIntent().getStringExtra("id");
                        postOtherClassTask.page = (other_currentInfo.current_page + 1 + "");
                        postOtherClassTask.execute(1);
                    } else {
                        my_record_recyclewview.refreshComplete();
                        my_record_recyclewview.loadMoreComplete();
                    }
                }

            }
        });
    }

    /**
     * The listener goes on the current adapter instance, so this must be called again after every
     * chushihua.
     */
    private void playvideo() {
        //视频
        myRecordWorkAdapter.setOnItemVideoClickListener(new MyRecordWorkAdapter.OnItemVideoClickListener() {
            @Override
            public void onItemVideoClick(View view, int position) {
                // The record value chooses the source. The position indexes
                // currentInfo.myRecordWorkBeanList on the my-record tab and the accumulated
                // otherWorkBeanList (all loaded pages, as the adapter shows them) otherwise.
                if (record == 0) {
                    Intent intent = new Intent(NormalWorkDetailActivity.this, PlayWorkVideoActivity.class);
                    intent.putExtra("path", currentInfo.myRecordWorkBeanList.get(position).getVideo_url());
                    intent.putExtra("image", currentInfo.myRecordWorkBeanList.get(position).getCover_url());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NormalWorkDetailActivity.this, PlayWorkVideoActivity.class);
                    intent.putExtra("path", otherWorkBeanList.get(position).getVideo_url());
                    intent.putExtra("image", otherWorkBeanList.get(position).getCover_url());
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Each call creates a new adapter over one of the two persistent lists; the list contents are
     * not touched here.
     */
    private void chushihua(boolean me) {
        if (me) {
            myRecordWorkAdapter = new MyRecordWorkAdapter(this, myRecordWorkBeanList);
            my_record_recyclewview.setAdapter(myRecordWorkAdapter);
        } else {
            myRecordWorkAdapter = new MyRecordWorkAdapter(this, otherWorkBeanList);
            my_record_recyclewview.setAdapter(myRecordWorkAdapter);
        }
    }

    /**
     * The listener goes on the current adapter. The submission id sent comes from the first record
     * of currentInfo's list, not from the tapped position, and task_type is fixed to "0".
     */
    private void delect_work() {
        //删除事件
        myRecordWorkAdapter.setOnItemClickListener(new MyRecordWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new LeaveDelectDialog(NormalWorkDetailActivity.this, R.layout.dialog_work_delect) {
                    @Override
                    public void confirm() {
                        postDelClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postDelClassTask.task_type = "0";
                        postDelClassTask.classTask_id = getIntent().getStringExtra("id");
                        postDelClassTask.classTaskSubmit_id = currentInfo.myRecordWorkBeanList.get(0).getId();
                        postDelClassTask.execute();
                    }

                    @Override
                    public void cancel() {

                    }
                }.show();
            }
        });
    }

    //删除作业
    private PostDelClassTask postDelClassTask = new PostDelClassTask(new AsyCallBack<PostDelClassTask.PostDelClassTaskInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostDelClassTask.PostDelClassTaskInfo info) throws Exception {
            // After a deletion this screen and ClassWorkActivity are reloaded through their
            // registered callbacks. Each lookup has its own try, so if one is absent or of another
            // type, only a stack trace is printed and the other refresh still runs.
            UtilToast.show(toast);
            try {
                CallBack callBack = (CallBack) getAppCallBack(NormalWorkDetailActivity.class);
                callBack.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ClassWorkActivity.CallBack callBack2 = (ClassWorkActivity.CallBack) getAppCallBack(ClassWorkActivity.class);
                callBack2.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A failed deletion produces no message or change on screen.
        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });
    //隐藏作业
    private PostHideOnHome postHideOnHome = new PostHideOnHome(new AsyCallBack<PostHideOnHome.PostHideOnHomeInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostHideOnHome.PostHideOnHomeInfo info) throws Exception {
            // After hiding, the details are reloaded so the hide option can follow is_home_show,
            // and REFRESH_MANAGE_HOME is broadcast.
            try {
                CallBack callBack = (CallBack) getAppCallBack(NormalWorkDetailActivity.class);
                callBack.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_MANAGE_HOME));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });
    //其他人的作业
    public PostOtherClassTask postOtherClassTask = new PostOtherClassTask(new AsyCallBack<PostOtherClassTask.PostOtherClassTaskInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostOtherClassTask.PostOtherClassTaskInfo info) throws Exception {
            // The count text is reset on every page, including load-more pages.
            submit_count.setText("已经有" + info.count + "个宝贝交作业了呦~");
            // Type 0 comes from a tab switch or a refresh; type 1 comes from load-more and keeps
            // the earlier pages.
            if (type == 0) {
                otherWorkBeanList.clear();
                myRecordWorkBeanList.clear();
            }
            // The latest page info is kept here because onLoadMore reads current_page and
            // last_page from it.
            other_currentInfo = info;
            // Pages are appended in the order they arrive, so positions in this list match the
            // adapter's rows for the video click.
            otherWorkBeanList.addAll(info.otherRecordList);
            myRecordWorkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            my_record_recyclewview.refreshComplete();
            my_record_recyclewview.loadMoreComplete();
        }
    });
    //点击离线提交事件
    private PostSubmitClassTaskOffLine postSubmitClassTaskOffLine = new PostSubmitClassTaskOffLine(new AsyCallBack<PostSubmitClassTaskOffLine.PostSubmitClassTaskOffLineInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostSubmitClassTaskOffLine.PostSubmitClassTaskOffLineInfo info) throws Exception {
            // The layout is switched to the submitted state locally without reloading the details,
            // so currentInfo still holds the old submit_type.
            visible_no_layout.setVisibility(View.INVISIBLE);
            submit_offline_layout.setVisibility(View.INVISIBLE);
            submit_yes_layout.setVisibility(View.VISIBLE);
            submit_no_layout.setVisibility(View.INVISIBLE);
            UtilToast.show(toast);
            try {
                // ClassWorkActivity and ManageFragmentTwo are refreshed independently; a failed
                // lookup of either only prints a stack trace.
                ClassWorkActivity.CallBack callBack1 = (ClassWorkActivity.CallBack) getAppCallBack(ClassWorkActivity.class);
                callBack1.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ManageFragmentTwo.CallBack callBack2 = (ManageFragmentTwo.CallBack) getAppCallBack(ManageFragmentTwo.class);
                callBack2.onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });
    //消息已读
    public PostUpdateNoticeIsRead postUpdateNoticeIsRead = new PostUpdateNoticeIsRead(new AsyCallBack<PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo info) throws Exception {
            // Once the notice is marked read, the home and notice-list screens are told to refresh
            // their unread state.
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_HOME_NOTICE));
            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });

}
