/*
 * Shows one class check-in task for the current baby. A header holds the author image, name, time,
 * day limit, text and pictures, and below it a list switches between the user's own check-in
 * records and the class ranking. Each tab has its own request object held in a field. Their
 * callbacks fill the shared lists dakaWorkBeanList and dakaRankBeanList, which the adapters wrap
 * directly. The last detail response stays in currentInfo and drives the submit button, paging and
 * the submit tap. Hiding and deleting post a request and then reload page 1 through the CallBack
 * registered in initView, while events tell other screens to refresh their notices or home lists.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.DakaRankAdapter;
import com.belrivel.childcloudfamily.adapter.DakaWorkAdapter;
import com.belrivel.childcloudfamily.bean.DakaRankBean;
import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.belrivel.childcloudfamily.conn.PostDelClassTask;
import com.belrivel.childcloudfamily.conn.PostGetClassTaskDetailsDaka;
import com.belrivel.childcloudfamily.conn.PostHideOnHome;
import com.belrivel.childcloudfamily.conn.PostSignRank;
import com.belrivel.childcloudfamily.conn.PostUpdateNoticeIsRead;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the views bound with isClick below can be handled by the
 * single switch in onClick.
 */
public class DakaWorkDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.daka_work_recycleview)
    private XRecyclerView daka_work_recycleview;
    @BoundView(R.id.head_img)
    private CircleImageView head_img;
    @BoundView(R.id.work_name)
    private TextView work_name;
    @BoundView(R.id.work_time)
    private TextView work_time;
    @BoundView(R.id.daka_count)
    private TextView daka_count;
    @BoundView(R.id.work_content)
    private TextView work_content;
    @BoundView(R.id.layout_nine_grid)
    private NineGridLayoutView nineGridLayoutView;

    /**
     * Ids marked isClick match the cases in onClick; the two indicator images have no case of
     * their own and fall to the default branch.
     */
    @BoundView(isClick = true, value = R.id.submit_daka)
    private TextView submit_daka;
    @BoundView(isClick = true, value = R.id.my_record)
    private TextView my_record;
    @BoundView(isClick = true, value = R.id.my_record_img)
    private ImageView my_record_img;
    @BoundView(isClick = true, value = R.id.daka_rank)
    private TextView daka_rank;
    @BoundView(isClick = true, value = R.id.daka_rank_img)
    private ImageView daka_rank_img;

    @BoundView(isClick = true, value = R.id.visible_no_layout)
    private LinearLayout visible_no_layout;
    @BoundView(R.id.submit_no_layout)
    private LinearLayout submit_no_layout;

    private DakaWorkAdapter dakaWorkAdapter;
    private DakaRankAdapter dakaRankAdapter;
    private List<DakaWorkBean> dakaWorkBeanList = new ArrayList<>();
    private List<DakaRankBean> dakaRankBeanList = new ArrayList<>();

    private int daka_class = 0;//0:我的打卡 1:打卡排名
    private SelectPopupWindow menuWindow;

    private PostGetClassTaskDetailsDaka.PostGetClassTaskDetailsDakaInfo currentInfo;//我的打卡详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka_work_detail);
        initView();
    }

    /**
     * Opens on the records tab and requests page 1. chushihua(true) must run before delect_work
     * and play_video, because both attach listeners to dakaWorkAdapter, which is null until
     * chushihua builds it.
     */
    private void initView() {
        setBackTrue();
        setTitleName("作业详情");
        setAppCallBack(new CallBack());

        my_record_img.setVisibility(View.VISIBLE);
        daka_rank_img.setVisibility(View.INVISIBLE);
        my_record.setTextColor(Color.parseColor("#ffffff"));
        daka_rank.setTextColor(Color.parseColor("#ff9d00"));

        daka_work_recycleview.setLayoutManager(new LinearLayoutManager(this));
        daka_work_recycleview.setPullRefreshEnabled(false);

        chushihua(true);

        // The request object is a field created with the activity, so it exists here; the task id
        // comes from the "id" extra and the baby and user ids from stored preferences.
        postGetClassTaskDetailsDaka.baby_id = BaseApplication.BasePreferences.readBabyId();
        postGetClassTaskDetailsDaka.classTask_id = getIntent().getStringExtra("id");
        postGetClassTaskDetailsDaka.page = "1";
        postGetClassTaskDetailsDaka.user_id = BaseApplication.BasePreferences.readUID();
        postGetClassTaskDetailsDaka.execute();
        refresh_data(true);
        delect_work();
        play_video();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_record://我的打卡
                daka_class = 0;
                submit_daka.setVisibility(View.VISIBLE);
                my_record_img.setVisibility(View.VISIBLE);
                daka_rank_img.setVisibility(View.INVISIBLE);
                my_record.setTextColor(Color.parseColor("#ffffff"));
                daka_rank.setTextColor(Color.parseColor("#ff9d00"));
                // Each switch builds a new records adapter over the same list, so the old rows
                // show until the response arrives, and the video and delete listeners have to be
                // attached again below because the new adapter has none.
                chushihua(true);

                postGetClassTaskDetailsDaka.baby_id = BaseApplication.BasePreferences.readBabyId();
                postGetClassTaskDetailsDaka.classTask_id = getIntent().getStringExtra("id");
                postGetClassTaskDetailsDaka.page = "1";
                postGetClassTaskDetailsDaka.user_id = BaseApplication.BasePreferences.readUID();
                postGetClassTaskDetailsDaka.execute(0);
                refresh_data(true);
                play_video();
                delect_work();

                break;
            case R.id.daka_rank://打卡排名
                daka_class = 1;
                // Leaving the records tab hides both the submit and hide controls; the hide
                // control only comes back when a later detail response sets it from submit_type.
                submit_daka.setVisibility(View.INVISIBLE);
                visible_no_layout.setVisibility(View.INVISIBLE);
                my_record_img.setVisibility(View.INVISIBLE);
                daka_rank_img.setVisibility(View.VISIBLE);
                my_record.setTextColor(Color.parseColor("#ff9d00"));
                daka_rank.setTextColor(Color.parseColor("#ffffff"));
                // The rank adapter is rebuilt here as well, so its item listener is attached again
                // right after the request.
                chushihua(false);
                postSignRank.class_id = BaseApplication.BasePreferences.readClasslId();
                postSignRank.classTask_id = getIntent().getStringExtra("id");
                postSignRank.execute(0);
                refresh_data(false);

                dakaRankAdapter.setOnItemClickListener(new DakaRankAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Maps the tapped row to rank_currentInfo's list by position and passes
                        // that entry's ctid as work_id together with its baby_id.
                        startActivity(new Intent(DakaWorkDetailActivity.this, OtherWorkDetailActivity.class).putExtra("work_id", rank_currentInfo.dakaRankBeanList.get(position).getCtid()).putExtra("baby_id", rank_currentInfo.dakaRankBeanList.get(position).getBaby_id()));
                    }
                });

                break;
            case R.id.submit_daka://提交打卡
                // currentInfo is only set by a successful detail response; until one has arrived the
                // tap does nothing. An empty record list means the first day, with no day limit to
                // check.
                if (currentInfo == null) {
                    break;
                }
                if (currentInfo.dakaWorkBeanList.size() != 0) {//如果有记录，判断最新记录的sign-day字段是否小于timelimit字段，否则为作业完成，不可打卡
                    // Only the newest record at index 0 is compared. Example: sign_day "3" and
                    // timelimit "7" give 3 < 7, so if is_sign equals the check-in label
                    // SubmitWorkActivity opens with from "1"; sign_day "7" gives no action.
                    if (Integer.parseInt(currentInfo.dakaWorkBeanList.get(0).getSign_day()) < Integer.parseInt(currentInfo.timelimit)) {//打卡天数小于期限天数
                        if (currentInfo.is_sign.equals("打卡")) {
                            startActivity(new Intent(DakaWorkDetailActivity.this, SubmitWorkActivity.class).putExtra("classTask_id", getIntent().getStringExtra("id")).putExtra("task_status_id", currentInfo.task_status_id).putExtra("from", "1"));
                        }
                    }
                } else {//第一天打卡
                    if (currentInfo.is_sign.equals("打卡")) {
                        startActivity(new Intent(DakaWorkDetailActivity.this, SubmitWorkActivity.class).putExtra("classTask_id", getIntent().getStringExtra("id")).putExtra("task_status_id", currentInfo.task_status_id).putExtra("from", "1"));
                    }
                }
                break;
            case R.id.visible_no_layout:
                //隐藏操作
                new LeaveDelectDialog(this, R.layout.dialog_work_main_visible_no) {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        //请求网络
                        postHideOnHome.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postHideOnHome.classTask_id = getIntent().getStringExtra("id");
                        postHideOnHome.execute();
                    }
                }.show();
                break;
            default:
                break;
        }
    }

    /**
     * Both adapters wrap the activity's own lists rather than copies, so the response callbacks
     * only need to change the lists and call notifyDataSetChanged.
     */
    private void chushihua(boolean me) {//me为true 表示为我的打卡
        if (me) {
            dakaWorkAdapter = new DakaWorkAdapter(this, dakaWorkBeanList);
            daka_work_recycleview.setAdapter(dakaWorkAdapter);
        } else {
            dakaRankAdapter = new DakaRankAdapter(this, dakaRankBeanList);
            daka_work_recycleview.setAdapter(dakaRankAdapter);
        }
    }

    /**
     * Replaces the loading listener on every tab switch, and the captured flag me decides which
     * request a refresh or load-more sends.
     */
    private void refresh_data(boolean me) {//请求数据
        daka_work_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (me) {
                    postGetClassTaskDetailsDaka.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetClassTaskDetailsDaka.classTask_id = getIntent().getStringExtra("id");
                    postGetClassTaskDetailsDaka.page = "1";
                    postGetClassTaskDetailsDaka.user_id = BaseApplication.BasePreferences.readUID();
                    postGetClassTaskDetailsDaka.execute(0);
                } else {
                    postSignRank.class_id = BaseApplication.BasePreferences.readClasslId();
                    postSignRank.classTask_id = getIntent().getStringExtra("id");
                    postSignRank.execute(0);
                }
            }

            @Override
            public void onLoadMore() {
                if (me) {
                    // Pages only while the last response reports more. Example: current_page 1 and
                    // last_page 3 request page "2", while current_page 3 of 3 just stops the
                    // spinners.
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postGetClassTaskDetailsDaka.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postGetClassTaskDetailsDaka.classTask_id = getIntent().getStringExtra("id");
                        postGetClassTaskDetailsDaka.page = (currentInfo.current_page + 1) + "";
                        postGetClassTaskDetailsDaka.user_id = BaseApplication.BasePreferences.readUID();
                        postGetClassTaskDetailsDaka.execute(1);
                    } else {
                        daka_work_recycleview.refreshComplete();
                        daka_work_recycleview.loadMoreComplete();
                    }
                } else {
                    // The ranking has no paging, so load-more only ends the footer spinner.
                    daka_work_recycleview.refreshComplete();
                    daka_work_recycleview.loadMoreComplete();
                }
            }
        });
    }

    /**
     * The position indexes dakaWorkBeanList, the same list the records adapter shows, to pick that
     * record's video and cover URLs.
     */
    private void play_video() {
        //视频播放
        dakaWorkAdapter.setOnItemVideoClickListener(new DakaWorkAdapter.OnItemVideoClickListener() {
            @Override
            public void onItemVideoClick(View view, int position) {
                Intent intent = new Intent(DakaWorkDetailActivity.this, PlayWorkVideoActivity.class);
                intent.putExtra("path", dakaWorkBeanList.get(position).getVideo_url());
                intent.putExtra("image", dakaWorkBeanList.get(position).getCover_url());
                startActivity(intent);
            }
        });
    }

    /**
     * Tapping a record asks for confirmation and then deletes that single submission, identified
     * by the item's id at the tapped position.
     */
    private void delect_work() {
        dakaWorkAdapter.setOnItemClickListener(new DakaWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new LeaveDelectDialog(DakaWorkDetailActivity.this, R.layout.dialog_work_delect) {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        //确定删除
                        postDelClassTask.baby_id = BaseApplication.BasePreferences.readBabyId();
                        // Sent with task_type "1", the value this screen uses for check-in tasks.
                        postDelClassTask.task_type = "1";
                        postDelClassTask.classTask_id = getIntent().getStringExtra("id");
                        postDelClassTask.classTaskSubmit_id = dakaWorkBeanList.get(position).getId();
                        postDelClassTask.execute();
                    }
                }.show();
            }
        });
    }


    /**
     * Registered in initView through setAppCallBack; the hide and delete callbacks look it up by
     * this class and call onRefresh to reload page 1 of the records.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh() {
            postGetClassTaskDetailsDaka.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetClassTaskDetailsDaka.classTask_id = getIntent().getStringExtra("id");
            postGetClassTaskDetailsDaka.page = "1";
            postGetClassTaskDetailsDaka.user_id = BaseApplication.BasePreferences.readUID();
            postGetClassTaskDetailsDaka.execute(0);
        }
    }


    /**
     * Loads the task detail together with one page of the user's records. Type 0 replaces the list
     * and any other type appends a page.
     */
    public PostGetClassTaskDetailsDaka postGetClassTaskDetailsDaka = new PostGetClassTaskDetailsDaka(new AsyCallBack<PostGetClassTaskDetailsDaka.PostGetClassTaskDetailsDakaInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostGetClassTaskDetailsDaka.PostGetClassTaskDetailsDakaInfo info) throws Exception {
            // Kept for the submit tap and for load-more, which reads current_page and last_page
            // from it.
            currentInfo = info;

            //公共部分
            GlideLoader.getInstance().get(info.headimg, head_img);
            work_name.setText(info.name);
            work_time.setText(info.create_time);
            daka_count.setText(info.timelimit + "天任务");
            // The 5-character prefix is coloured transparent by the span over 0 to 5, so it works
            // as an invisible first-line indent. For example, content "abc" becomes 8 characters,
            // of which only the last 3 show.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩进缩缩进" + info.content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            work_content.setText(spannableStringBuilder);

            // An empty picture list hides the grid entirely instead of leaving an empty block.
            if (info.task_picurl.size() != 0) {
                nineGridLayoutView.setVisibility(View.VISIBLE);
                RecyclerImageUtils.allow(nineGridLayoutView, info.task_picurl);
            } else {
                nineGridLayoutView.setVisibility(View.GONE);
            }

            //按钮设置
            if (info.dakaWorkBeanList.size() != 0) {//非第一天可以点击打卡
                // Example: latest sign_day "7" with timelimit "7" gives 7 >= 7, so the button
                // turns grey with the finished text; sign_day "5" falls to the is_sign check
                // below.
                if (Integer.parseInt(info.dakaWorkBeanList.get(0).getSign_day()) >= Integer.parseInt(info.timelimit)) {
                    submit_daka.setBackgroundColor(Color.parseColor("#ccced6"));
                    submit_daka.setText("作业已完成");
                } else {//还没到结束日期
                    if (info.is_sign.equals("打卡")) {
                        submit_daka.setBackgroundResource(R.mipmap.icon_write_leave_bg);
                        // The day number is sign_num plus one, so sign_num "2" shows day 3.
                        submit_daka.setText("第" + (Integer.parseInt(info.sign_num) + 1) + "天打卡");
                    } else {
                        submit_daka.setBackgroundColor(Color.parseColor("#ccced6"));
                        submit_daka.setText(info.is_sign);
                    }
                }
            } else {
                if (info.is_sign.equals("打卡")) {
                    submit_daka.setBackgroundResource(R.mipmap.icon_write_leave_bg);
                    submit_daka.setText("第" + (Integer.parseInt(info.sign_num) + 1) + "天打卡");
                } else {
                    // When is_sign is not the check-in label, its own text is shown on a grey
                    // button, and the submit tap does nothing in that state.
                    submit_daka.setBackgroundColor(Color.parseColor("#ccced6"));
                    submit_daka.setText(info.is_sign);
                }
            }

            //1:不能隐藏 隐藏按钮不显示 0:有权限隐藏时 根据这个决定隐藏按钮是否显示 2:不能隐藏 隐藏按钮不显示
            if (info.submit_type.equals("1")) {
                visible_no_layout.setVisibility(View.INVISIBLE);
            } else if (info.submit_type.equals("0")) {
                // Example: submit_type "0" with is_home_show "1" shows the hide control;
                // is_home_show "0" or submit_type "1" or "2" keeps it invisible.
                if (info.is_home_show.equals("1")) {//0是隐藏 1是不隐藏
                    visible_no_layout.setVisibility(View.VISIBLE);
                } else {
                    visible_no_layout.setVisibility(View.INVISIBLE);
                }
            } else if (info.submit_type.equals("2")) {
                visible_no_layout.setVisibility(View.INVISIBLE);
            }


            // Set again on every response. The popup receives the tapped index and the grid's list
            // and is anchored to work_time at the bottom centre.
            nineGridLayoutView.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
                @Override
                public void onItemImageClick(int position, List<String> list) {
                    menuWindow = new SelectPopupWindow(context, list, position);
                    menuWindow.showAtLocation(work_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            //不同部分
            if (type == 0) {
                // A type 0 response clears both shared lists before adding, so a tab switch or
                // refresh replaces the rows; other types append the next page to the records.
                dakaRankBeanList.clear();
                dakaWorkBeanList.clear();
            }
            dakaWorkBeanList.addAll(info.dakaWorkBeanList);
            dakaWorkAdapter.notifyDataSetChanged();

            // Only when the screen was opened with a "home_tongzhi_id" extra is that notice marked
            // read on the server.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("home_tongzhi_id"))) {
                postUpdateNoticeIsRead.notice_id = getIntent().getStringExtra("home_tongzhi_id");
                postUpdateNoticeIsRead.execute(false);
            }
            // Sent after every successful load, on top of the same two events sent again when the
            // mark-read call succeeds.
            EventBusUtil.sendEvent(new Event<Object>(EventbusCaseCode.EventCode.REFRESH_HOME_NOTICE));
            EventBusUtil.sendEvent(new Event<Object>(EventbusCaseCode.EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after each request, successful or not, to stop both the refresh and load-more
            // indicators.
            daka_work_recycleview.refreshComplete();
            daka_work_recycleview.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the server's message on failure, leaving the lists and header as they were.
            UtilToast.show(toast);
        }
    });


    private PostHideOnHome postHideOnHome = new PostHideOnHome(new AsyCallBack<PostHideOnHome.PostHideOnHomeInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostHideOnHome.PostHideOnHomeInfo info) throws Exception {
            // The lookup and cast sit in try/catch, so a missing or different callback only prints
            // a stack trace and the event below is still sent.
            try {
                ((CallBack) getAppCallBack(DakaWorkDetailActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the home management screen to reload, since the task's home visibility has
            // changed.
            EventBusUtil.sendEvent(new Event<Object>(EventbusCaseCode.EventCode.REFRESH_MANAGE_HOME));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });


    /**
     * Latest ranking response, read by the rank item listener to map a tapped position to its ctid
     * and baby_id.
     */
    private PostSignRank.PostSignRankInfo rank_currentInfo;

    public PostSignRank postSignRank = new PostSignRank(new AsyCallBack<PostSignRank.PostSignRankInfo>() {

        @Override
        public void onSuccess(String toast, int type, PostSignRank.PostSignRankInfo info) throws Exception {
            // Type 0 clears both shared lists, so the records rows are dropped as well before the
            // ranking is added.
            if (type == 0) {
                dakaRankBeanList.clear();
                dakaWorkBeanList.clear();
            }
            rank_currentInfo = info;
            dakaRankBeanList.addAll(info.dakaRankBeanList);
            dakaRankAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            daka_work_recycleview.refreshComplete();
            daka_work_recycleview.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    //删除作业
    private PostDelClassTask postDelClassTask = new PostDelClassTask(new AsyCallBack<PostDelClassTask.PostDelClassTaskInfo>() {
        // On success the server message is shown, then both this screen's records and
        // ClassWorkActivity's list are reloaded through their registered callbacks.
        @Override
        public void onSuccess(String toast, int type, PostDelClassTask.PostDelClassTaskInfo info) throws Exception {
            UtilToast.show(toast);
            try {
                ((CallBack) getAppCallBack(DakaWorkDetailActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each lookup has its own try/catch, so a failure to find one screen's callback does
            // not stop the other refresh.
            try {
                ((ClassWorkActivity.CallBack) getAppCallBack(ClassWorkActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

    /**
     * 通知设为已读
     */
    public PostUpdateNoticeIsRead postUpdateNoticeIsRead = new PostUpdateNoticeIsRead(new AsyCallBack<PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUpdateNoticeIsRead.PostUpdateNoticeIsReadInfo info) throws Exception {
            // Once the notice is marked read, the home and notice-list screens are told to refresh
            // their unread state.
            EventBusUtil.sendEvent(new Event<Object>(EventbusCaseCode.EventCode.REFRESH_HOME_NOTICE));
            EventBusUtil.sendEvent(new Event<Object>(EventbusCaseCode.EventCode.REFRESH_NOTICE_LIST));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });

}
