/*
 * Shows a paged, pull-to-refresh list of notices for the category in the "type_id" intent extra
 * and opens the matching detail screen when a row is tapped. Categories "2" and "6" load through
 * PostGetClassTaskNotice, and every other id loads through PostGetNoticeListOfType. Both success
 * callbacks fill the one shared noticeList that the adapter renders: a refresh (type 0) clears it
 * first, and a load-more (type 1) appends to it. A confirmed long-press delete, its server
 * response and REFRESH_NOTICE_LIST events all reload the first page through the CallBack
 * registered in onCreate.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.NoticeListAdapter;
import com.belrivel.childcloudfamily.bean.NoticeListBean;
import com.belrivel.childcloudfamily.conn.PostDelNotice;
import com.belrivel.childcloudfamily.conn.PostGetClassTaskNotice;
import com.belrivel.childcloudfamily.conn.PostGetNoticeListOfType;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode.EventCode;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state is kept per request: currentInfo for the generic list and class_currentInfo for
 * categories 2 and 6. onLoadMore reads whichever one matches the current type id.
 */
public class NoticeListActivity extends BaseActivity {
    @BoundView(R.id.notice_list_recycleview)
    private XRecyclerView recyclerView;

    private NoticeListAdapter noticeListAdapter;
    /**
     * The adapter gets this list itself, so callbacks only change it and call
     * notifyDataSetChanged. Positions from the adapter listeners index into it.
     */
    public List<NoticeListBean> noticeList = new ArrayList<>();
    private PostGetNoticeListOfType.PostGetNoticeListOfTypeInfo currentInfo;

    private PostGetClassTaskNotice.PostGetClassTaskNoticeInfo class_currentInfo;
    public PostGetNoticeListOfType postGetNoticeListOfType = new PostGetNoticeListOfType(new AsyCallBack<PostGetNoticeListOfType.PostGetNoticeListOfTypeInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetNoticeListOfType.PostGetNoticeListOfTypeInfo postGetNoticeListOfTypeInfo) throws Exception {
            // Type 0 comes from class_refresh, so the list is replaced. Type 1 comes from
            // onLoadMore, so the page is appended after the rows already shown.
            if (type == 0) {
                noticeList.clear();
            }
            // Saved so the next onLoadMore can compare current_page with last_page and ask for
            // current_page + 1.
            currentInfo = postGetNoticeListOfTypeInfo;
            noticeList.addAll(postGetNoticeListOfTypeInfo.noticeList);
            noticeListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after both success and failure, so the refresh and load-more spinners stop even
            // when the request fails.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);

        }
    });
    public PostGetClassTaskNotice postGetClassTaskNotice = new PostGetClassTaskNotice(new AsyCallBack<PostGetClassTaskNotice.PostGetClassTaskNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetClassTaskNotice.PostGetClassTaskNoticeInfo postGetClassTaskNoticeInfo) throws Exception {
            // Same replace-or-append rule as the generic list, used for categories 2 and 6.
            if (type == 0) {
                noticeList.clear();
            }
            // For categories 2 and 6, onLoadMore reads only class_currentInfo, so currentInfo is
            // left untouched on this path.
            class_currentInfo = postGetClassTaskNoticeInfo;
            noticeList.addAll(postGetClassTaskNoticeInfo.noticeList);
            noticeListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    public PostDelNotice postDelNotice=new PostDelNotice(new AsyCallBack<PostDelNotice.PostDelNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostDelNotice.PostDelNoticeInfo postDelNoticeInfo) throws Exception {
            // The list is reloaded from the first page instead of the row being removed locally.
            // The reload goes through the CallBack registered in onCreate, and a lookup or cast
            // failure is only printed.
            UtilToast.show(postDelNoticeInfo.message);
            try {
                ((CallBack) getAppCallBack(NoticeListActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        // Registered before initView so the delete callback and receiveEvent can fetch this
        // CallBack through getAppCallBack(NoticeListActivity.class).
        setAppCallBack(new CallBack());
        initView();
    }

    private void initView() {
        // The title is chosen by type id. For an id other than 1, 2, 3, 4 or 6, setTitleName is
        // not called.
        if (getIntent().getStringExtra("type_id").equals("2")) {
            setTitleName("作业通知");
        } else if (getIntent().getStringExtra("type_id").equals("3")) {
            setTitleName("提醒通知");
        } else if (getIntent().getStringExtra("type_id").equals("4")) {
            setTitleName("请假通知");
        } else if (getIntent().getStringExtra("type_id").equals("6")) {
            setTitleName("评论通知");
        } else if (getIntent().getStringExtra("type_id").equals("1")) {
            setTitleName("班级通知");
        }
        setBackTrue();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noticeListAdapter = new NoticeListAdapter(this, noticeList);
        recyclerView.setAdapter(noticeListAdapter);
        // Loads the first page at once; pull-to-refresh below calls the same method.
        class_refresh();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                class_refresh();
            }

            @Override
            public void onLoadMore() {
                if (getIntent().getStringExtra("type_id").equals("2")) {
                    // Example: with current_page 2 and last_page 5, page "3" is requested with
                    // type 1, so the callback appends it. At current_page 5 nothing is sent, so
                    // the spinners are stopped here, because no onEnd will run.
                    if (class_currentInfo != null && class_currentInfo.current_page < class_currentInfo.last_page) {
                        postGetClassTaskNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postGetClassTaskNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postGetClassTaskNotice.type_id = "2";
                        postGetClassTaskNotice.page = (class_currentInfo.current_page + 1) + "";
                        postGetClassTaskNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (getIntent().getStringExtra("type_id").equals("6")) {
                    // Category 6 pages through the same request object as category 2; only type_id
                    // differs.
                    if (class_currentInfo != null && class_currentInfo.current_page < class_currentInfo.last_page) {
                        postGetClassTaskNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postGetClassTaskNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postGetClassTaskNotice.type_id = "6";
                        postGetClassTaskNotice.page = (class_currentInfo.current_page + 1) + "";
                        postGetClassTaskNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                    // Every other category pages through the generic request and passes the
                    // intent's type_id unchanged.
                    postGetNoticeListOfType.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetNoticeListOfType.type_id = getIntent().getStringExtra("type_id");
                    postGetNoticeListOfType.user_id = BaseApplication.BasePreferences.readUID();
                    postGetNoticeListOfType.page = (currentInfo.current_page + 1) + "";
                    postGetNoticeListOfType.execute(1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        noticeListAdapter.setOnItemClickListener(new NoticeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each category opens its own detail screen with the row's info_id.
                // "home_tongzhi_id" carries the row's own id, and category 1 passes no row id.
                if (getIntent().getStringExtra("type_id").equals("3")) {
                    startActivity(new Intent(NoticeListActivity.this, RemindDetailActivity.class)
                            .putExtra("notice_id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                } else if (getIntent().getStringExtra("type_id").equals("4")) {
                    startActivity(new Intent(NoticeListActivity.this, LeaveDetailActivity.class).putExtra("vacate_id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                } else if (getIntent().getStringExtra("type_id").equals("1")) {
                    startActivity(new Intent(NoticeListActivity.this, NoticeDetailActivity.class).putExtra("notice_id", noticeList.get(position).getInfo_id()));
                } else if (getIntent().getStringExtra("type_id").equals("2")) {
                    // Task type "0" opens NormalWorkDetailActivity; any other value opens
                    // DakaWorkDetailActivity.
                    if (noticeList.get(position).getTask_type().equals("0")) {//0:普通作业，1:签到作业
                        startActivity(new Intent(NoticeListActivity.this, NormalWorkDetailActivity.class).putExtra("id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                    } else {
                        startActivity(new Intent(NoticeListActivity.this, DakaWorkDetailActivity.class).putExtra("id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                    }
                } else {
                    // Category 6 and any id not matched above land here and use the same task_type
                    // split as category 2.
                    if (noticeList.get(position).getTask_type().equals("0")) {//0:普通作业，1:签到作业
                        startActivity(new Intent(NoticeListActivity.this, NormalWorkDetailActivity.class).putExtra("id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                    } else {
                        startActivity(new Intent(NoticeListActivity.this, DakaWorkDetailActivity.class).putExtra("id", noticeList.get(position).getInfo_id()).putExtra("home_tongzhi_id", noticeList.get(position).getId()));
                    }
                }

            }
        });

        noticeListAdapter.setOnitemLongClick(new NoticeListAdapter.OnitemLongClick() {
            @Override
            public void lonitemclick(final int postion) {
                // Marks the pressed row in the adapter before the dialog opens. Cancel clears the
                // mark, while confirm leaves it as it is.
                noticeListAdapter.updateCheck(postion);
                new LeaveDelectDialog(NoticeListActivity.this, R.layout.dialog_notice_delect) {
                    @Override
                    public void cancel() {
                        noticeListAdapter.resetCheck();
                        noticeListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void confirm() {
                        // Sends the row's own id, not its info_id. postion is the index captured
                        // at long-press time and is read from noticeList when the user confirms.
                        postDelNotice.notice_id=noticeList.get(postion).getId();
                       postDelNotice.execute();
                    }
                }.show();

            }
        });


    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into event-bus delivery so that REFRESH_NOTICE_LIST
        // reaches receiveEvent.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Other event codes are ignored. A refresh event reloads the first page through the
        // registered CallBack, and any failure is only printed.
        if (event.getCode() == EventCode.REFRESH_NOTICE_LIST) {
            Log.e("====jy","===");
            try {
                ((CallBack) getAppCallBack(NoticeListActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook that code holding this activity's AppCallBack can use to make the screen reload its
     * first page.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh() {
            class_refresh();

        }
    }

    /**
     * Restarts paging at page "0" and sends with type 0, so the success callback clears noticeList
     * before adding the results.
     */
    private void class_refresh() {
        if (getIntent().getStringExtra("type_id").equals("2")) {
            postGetClassTaskNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetClassTaskNotice.type_id = "2";
            postGetClassTaskNotice.user_id = BaseApplication.BasePreferences.readUID();
            postGetClassTaskNotice.page = "0";
            postGetClassTaskNotice.execute(context, true, 0);
        } else if (getIntent().getStringExtra("type_id").equals("6")) {
            postGetClassTaskNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetClassTaskNotice.user_id = BaseApplication.BasePreferences.readUID();
            postGetClassTaskNotice.type_id = "6";
            postGetClassTaskNotice.page = "0";
            postGetClassTaskNotice.execute(context, true, 0);
        } else {
            postGetNoticeListOfType.baby_id = BaseApplication.BasePreferences.readBabyId();
            postGetNoticeListOfType.type_id = getIntent().getStringExtra("type_id");
            postGetNoticeListOfType.user_id = BaseApplication.BasePreferences.readUID();
            postGetNoticeListOfType.page = "0";
            postGetNoticeListOfType.execute(context, true, 0);
        }
    }

}
