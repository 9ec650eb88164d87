/*
 * Shows the current user's leave records for the stored baby id as a paged list split across four
 * tabs, and lets the user open, edit, delete or add a record. Each tab maps to a status code sent
 * with the shared postVacateIndex request. tab_click remembers the selected tab and currentInfo
 * remembers the last page returned, so refresh, load-more and the reload after a delete all
 * rebuild the request from those two fields. Results flow into leaveList, which the adapter
 * displays: a response of type 0 replaces the list, and any other type appends to it.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.LeaveRecordAdapter;
import com.belrivel.childcloudfamily.bean.LeaveRecordBean;
import com.belrivel.childcloudfamily.conn.PostDelVacate;
import com.belrivel.childcloudfamily.conn.PostVacateIndex;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the tab layouts and the add button itself. The fields marked isClick = true
 * are exactly the five ids that onClick switches on.
 */
public class LeaveRecordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.leave_record_tab)
    private TabLayout tabLayout;
    @BoundView(value = R.id.leave_recycleview)
    XRecyclerView recyclerView;
    @BoundView(isClick = true, value = R.id.right_iv)
    private ImageView right_iv;
    /**
     * Label of each tab. The selected tab is drawn in #ffa708 and the others in #4a4a4a.
     */
    @BoundView(R.id.all_text)
    private TextView all_text;
    @BoundView(R.id.re_confirm_text)
    private TextView re_confirm_text;
    @BoundView(R.id.confirm_text)
    private TextView confirm_text;
    @BoundView(R.id.refuse_text)
    private TextView refuse_text;
    /**
     * Underline of each tab. Only the selected tab's line is VISIBLE. The others are INVISIBLE
     * rather than GONE, so they still take up space and the row does not shift.
     */
    @BoundView(R.id.all_line)
    private ImageView all_line;
    @BoundView(R.id.re_confirm_line)
    private ImageView re_confirm_line;
    @BoundView(R.id.confirm_line)
    private ImageView confirm_line;
    @BoundView(R.id.refuse_line)
    private ImageView refuse_line;
    /**
     * Tapping one of these four layouts selects its tab in onClick.
     */
    @BoundView(isClick = true, value = R.id.all_layout)
    private LinearLayout all_layout;
    @BoundView(isClick = true, value = R.id.re_confirm_layout)
    private LinearLayout re_confirm_layout;
    @BoundView(isClick = true, value = R.id.confirm_layout)
    private LinearLayout confirm_layout;
    @BoundView(isClick = true, value = R.id.refuse_layout)
    private LinearLayout refuse_layout;

    private LeaveRecordAdapter leaveRecordAdapter;
    /**
     * Null until the first successful response, and onLoadMore sends nothing while it is null.
     * Every success overwrites it, whichever tab made the request.
     */
    private PostVacateIndex.PostVacateIndexInfo currentInfo;//用来存取当前Vacate的对象
    /**
     * The same list is handed to the adapter and indexed by the click listeners using the adapter
     * position. Only onSuccess changes it, and it calls notifyDataSetChanged afterwards.
     */
    List<LeaveRecordBean> leaveList = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 3, in the order all, re_confirm, confirm, refuse. The status
     * sent for each is 0→"1", 1→"2", 2→"3", 3→"0".
     */
    private int tab_click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_record);
        initview();
    }

    //控件初始化
    private void initview() {
         setBackTrue();
         //在父类中点击back返回
        setTitleName("请假记录");
        // Registers the CallBack that postDelVacate's success handler later fetches back through
        // getAppCallBack to reload the list.
        setAppCallBack(new CallBack());

        //公共的需要（+）的请假界面
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.mipmap.jia);

        // Starts with tab 0 highlighted, matching tab_click's initial value of 0 and the status
        // "1" of the first request below.
        all_text.setTextColor(Color.parseColor("#ffa708"));
        re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
        confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
        refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

        all_line.setVisibility(View.VISIBLE);
        re_confirm_line.setVisibility(View.INVISIBLE);
        confirm_line.setVisibility(View.INVISIBLE);
        refuse_line.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        leaveRecordAdapter = new LeaveRecordAdapter(this,leaveList);
        recyclerView.setAdapter(leaveRecordAdapter);

        // First load asks for page 1 with status "1", the same request tab 0 sends, because tab 0
        // is selected at start.
        postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
        postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
        postVacateIndex.status = "1";
        postVacateIndex.page = "1";
        postVacateIndex.execute();

        // Refresh and load-more rebuild the request from tab_click instead of reusing the last
        // one. The tab-to-status mapping here must stay the same as in onClick and
        // CallBack.onRefresh.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (tab_click == 0) {
                    postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postVacateIndex.status = "1";
                    postVacateIndex.page = "1";
                    // Passing 0 tags this as a refresh, the value onSuccess treats as "clear
                    // leaveList before adding page 1".
                    postVacateIndex.execute(0);
                } else if (tab_click == 1) {
                    postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postVacateIndex.status = "2";
                    postVacateIndex.page = "1";
                    postVacateIndex.execute(0);
                } else if (tab_click == 2) {
                    postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postVacateIndex.status = "3";
                    postVacateIndex.page = "1";
                    postVacateIndex.execute(0);
                } else if (tab_click == 3) {
                    postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postVacateIndex.status = "0";
                    postVacateIndex.page = "1";
                    postVacateIndex.execute(0);
                }
            }

            @Override
            public void onLoadMore() {
                if (tab_click == 0) {
                    // Asks for another page only while the last response says more exist. For
                    // example, current_page 2 with last_page 3 requests page "3", while 3 of 3
                    // sends nothing. A null currentInfo, meaning no successful load yet, also
                    // sends nothing.
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postVacateIndex.status = "1";
                        postVacateIndex.page = (currentInfo.current_page + 1) + "";
                        // Passing 1 makes onSuccess append the new page to leaveList instead of
                        // clearing it.
                        postVacateIndex.execute(1);
                    } else {
                        // No request is sent here, so no onEnd will follow. The indicators are
                        // stopped directly, otherwise the refresh header or loading footer would
                        // keep spinning.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 1) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postVacateIndex.status = "2";
                        postVacateIndex.page = (currentInfo.current_page + 1) + "";
                        postVacateIndex.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 2) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postVacateIndex.status = "3";
                        postVacateIndex.page = (currentInfo.current_page + 1) + "";
                        postVacateIndex.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 3) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                        postVacateIndex.status = "0";
                        postVacateIndex.page = (currentInfo.current_page + 1) + "";
                        postVacateIndex.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });
        //recycleview的点击事件跳转
        leaveRecordAdapter.setOnItemClickListener(new LeaveRecordAdapter.OnItemClickListener() {
            //跳转请假详情
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes leaveList directly, so the adapter must show items
                // in the same order as this list.
                startActivity(new Intent(LeaveRecordActivity.this, LeaveDetailActivity.class)
                        .putExtra("vacate_id", leaveList.get(position).getId()));
            }
        });
        //跳转编辑请假（待确认）
        leaveRecordAdapter.setOnItemChooseClickListener(new LeaveRecordAdapter.OnItemChooseClickListener() {
            @Override
            public void onItemChooseClick(int position) {
                // Opens ApplyLeaveActivity in edit mode ("edit_leave" = "1") with the record's
                // fields filled in. The add button at right_iv uses "0" and an empty id instead.
                startActivity(new Intent(LeaveRecordActivity.this, ApplyLeaveActivity.class)
                        .putExtra("edit_leave", "1")
                        .putExtra("id", leaveList.get(position).getId())
                        .putExtra("leave_type", leaveList.get(position).getType())
                        .putExtra("start_time", leaveList.get(position).getStart_time())
                        .putExtra("end_time", leaveList.get(position).getEnd_time())
                        .putExtra("teacher_name", leaveList.get(position).getTeacher_name())
                        .putExtra("teacher_id", leaveList.get(position).getTeacher_id())
                        .putExtra("content", leaveList.get(position).getContent())
                        .putStringArrayListExtra("image_list", (ArrayList<String>) leaveList.get(position).getPicarr()));

            }
        });
        // 删除请假记录
        leaveRecordAdapter.setOnItemDelectClickListener(new LeaveRecordAdapter.OnItemDelectClickListener() {
            @Override
            public void onItemDelectClick(final int position) {
                // Deletion waits for the dialog's confirm. cancel does nothing and leaves the list
                // unchanged.
                LeaveDelectDialog dialog = new LeaveDelectDialog(LeaveRecordActivity.this, R.layout.dialog_leave_delect) {

                    @Override
                    public void confirm() {
                        // position is looked up in leaveList when confirm runs, not when the
                        // dialog opens.
                        postDelVacate.vacate_id = leaveList.get(position).getId();
                        postDelVacate.execute();
                    }

                    @Override
                    public void cancel() {

                    }
                };
                dialog.show();
            }
        });


    }
    //控件的点击触发事件
    @Override
    public void onClick(View v) {
        // Each tab case repeats the same steps: recolour the labels, show only its own underline,
        // set tab_click, then request page 1 of its status as a refresh (0).
        switch (v.getId()) {
            //全部
            case R.id.all_layout:
                all_text.setTextColor(Color.parseColor("#ffa708"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.VISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);
                // tab_click must be set before the request so that later refresh, load-more and
                // post-delete reloads use this tab's status.
                tab_click = 0;
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                postVacateIndex.status = "1";
                postVacateIndex.page = "1";
                postVacateIndex.execute(0);
                break;
            case R.id.re_confirm_layout:
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#ffa708"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.VISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);
                tab_click = 1;
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                postVacateIndex.status = "2";
                postVacateIndex.page = "1";
                postVacateIndex.execute(0);
                break;
            case R.id.confirm_layout:
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#ffa708"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.VISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);
                tab_click = 2;
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                postVacateIndex.status = "3";
                postVacateIndex.page = "1";
                postVacateIndex.execute(0);
                break;
            //已拒绝
            case R.id.refuse_layout:
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#ffa708"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.VISIBLE);
                tab_click = 3;
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                postVacateIndex.status = "0";
                postVacateIndex.page = "1";
                postVacateIndex.execute(0);
                break;
            // Add button: opens ApplyLeaveActivity for a new record.
            case R.id.right_iv:
                startActivity(new Intent(LeaveRecordActivity.this, ApplyLeaveActivity.class)
                        .putExtra("edit_leave", "0")
                        .putExtra("id", ""));
                break;
        }
    }

    //网络请求接口
    public PostVacateIndex postVacateIndex = new PostVacateIndex(new AsyCallBack<PostVacateIndex.PostVacateIndexInfo>() {
        // Runs for every list request. Type 0 replaces the list and anything else appends. For
        // example, after page 1 is shown, a load-more for page 2 keeps page 1's rows and adds page
        // 2's after them.
        @Override
        public void onSuccess(String toast, int type, PostVacateIndex.PostVacateIndexInfo info) throws Exception {
            //type==0为刷新，剩下为加载
            if (type == 0) {
                leaveList.clear();
            }
            // Saved for paging, so onLoadMore can compare current_page with last_page and compute
            // the next page.
            currentInfo = info;
            leaveList.addAll(info.leaveList);
            leaveRecordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both indicators, whichever one started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
    //网络请求：删除请假
    public PostDelVacate postDelVacate = new PostDelVacate(new AsyCallBack<PostDelVacate.PostDelVacateInfo>() {
        // After a delete, the list is reloaded through this activity's own CallBack, registered in
        // initview, with "0" so the current tab is kept.
        @Override
        public void onSuccess(String toast, int type, PostDelVacate.PostDelVacateInfo info) throws Exception {
            UtilToast.show(toast);
            // If looking up or casting the CallBack throws, the exception is caught and printed.
            // The delete toast still shows, but the list is not reloaded.
            try {
                ((CallBack) LeaveRecordActivity.this.getAppCallBack(LeaveRecordActivity.class)).onRefresh("0");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    //父类AppCallBack的回调this方法，
    // 是为了在调用的时候给与传递特定的参数
    public class CallBack implements AppCallBack {
        /**
         * "0" reloads the current tab's status from page 1. Any other value selects the first tab
         * again (highlight and tab_click) and loads status "1".
         */
        public void onRefresh(String data) {
            // data must not be null, since equals is called on it. Both branches request page 1
            // with type 0, so onSuccess replaces the list.
            if (data.equals("0")) {
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                // Same tab-to-status mapping as in onClick. A tab_click outside 0–3 leaves status
                // at whatever the previous request used.
                if (tab_click == 0) {
                    postVacateIndex.status = "1";
                } else if (tab_click == 1) {
                    postVacateIndex.status = "2";
                } else if (tab_click == 2) {
                    postVacateIndex.status = "3";
                } else if (tab_click == 3) {
                    postVacateIndex.status = "0";
                }
                postVacateIndex.page = "1";
                postVacateIndex.execute(false, 0);
            } else {
                all_text.setTextColor(Color.parseColor("#ffa708"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.VISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);
                tab_click = 0;
                postVacateIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                postVacateIndex.user_id = BaseApplication.BasePreferences.readUID();
                postVacateIndex.status = "1";
                postVacateIndex.page = "1";
                postVacateIndex.execute(false, 0);
            }
        }

    }

}
