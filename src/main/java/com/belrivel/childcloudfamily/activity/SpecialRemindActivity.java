/*
 * Shows the current user's special reminders for the stored baby in a pull-to-refresh, paged list
 * that is split into four status tabs, and lets the user add, edit, open or delete a reminder.
 * Every list load goes through the one shared postSpecialNotice request: a tab click, pull-down,
 * load-more or the registered CallBack first sets its baby_id, user_id, status and page fields and
 * then executes it. tab_click remembers the selected tab so that refresh and load-more resend the
 * same status, and currentInfo keeps the paging data of the last response that load-more continues
 * from. A successful delete goes back through CallBack to reload page one of the current tab, so
 * the list stays in step with the server.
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
import com.belrivel.childcloudfamily.adapter.SpecialRemindAdapter;
import com.belrivel.childcloudfamily.bean.RemindBean;
import com.belrivel.childcloudfamily.conn.PostDelSpecialNotice;
import com.belrivel.childcloudfamily.conn.PostSpecialNotice;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 特别提醒
 */

public class SpecialRemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Add button in the title bar; isClick routes its taps to onClick, where it opens the add
     * screen.
     */
    @BoundView(isClick = true, value = R.id.right_iv)
    private ImageView right_iv;

    /**
     * Each of the four tabs is made of a clickable layout, a text and an underline image; the
     * selected tab has orange text and a visible underline, the others grey text and a hidden
     * underline.
     */
    @BoundView(R.id.all_text)
    private TextView all_text;
    @BoundView(R.id.all_line)
    private ImageView all_line;
    @BoundView(isClick = true, value = R.id.all_layout)
    private LinearLayout all_layout;

    @BoundView(R.id.re_confirm_text)
    private TextView re_confirm_text;
    @BoundView(R.id.re_confirm_line)
    private ImageView re_confirm_line;
    @BoundView(isClick = true, value = R.id.re_confirm_layout)
    private LinearLayout re_confirm_layout;

    @BoundView(R.id.confirm_text)
    private TextView confirm_text;
    @BoundView(R.id.confirm_line)
    private ImageView confirm_line;
    @BoundView(isClick = true, value = R.id.confirm_layout)
    private LinearLayout confirm_layout;

    @BoundView(R.id.refuse_text)
    private TextView refuse_text;
    @BoundView(R.id.refuse_line)
    private ImageView refuse_line;
    @BoundView(isClick = true, value = R.id.refuse_layout)
    private LinearLayout refuse_layout;

    @BoundView(R.id.special_remind_tab)
    private TabLayout tabLayout;

    /**
     * XRecyclerView supplies both the pull-down refresh and the load-more callbacks that are wired
     * up in initview.
     */
    @BoundView(R.id.special_remind_recycleview)
    XRecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so changing this list and calling notifyDataSetChanged
     * is how the screen updates; the positions passed to the adapter's item callbacks index into
     * it.
     */
    List<RemindBean>remindList = new ArrayList<>();
    private SpecialRemindAdapter specialRemindAdapter;

    /**
     * Paging data from the latest successful list response, null until the first one arrives;
     * onLoadMore asks for current_page + 1 only while current_page < last_page.
     */
    private PostSpecialNotice.PostSpecialNoticeInfo currentInfo;

    /**
     * Selected tab index, mapped to the request status as 0 sends "1", 1 sends "2", 2 sends "3"
     * and 3 sends "0"; every load path uses this same mapping.
     */
    private int tab_click = 0;// 0 全部 1 待确认 2 已确认 3 被拒绝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_remind);
        initview();
    }

    private void initview() {
        setBackTrue();
        setTitleName("特别提醒");
        // Registers the CallBack so that postDelSpecialNotice can later fetch it with
        // getAppCallBack and trigger a reload.
        setAppCallBack(new CallBack());
        right_iv.setVisibility(View.VISIBLE);

        right_iv.setImageResource(R.mipmap.jia);

        // The screen starts on the first tab, which matches the default tab_click of 0 and the
        // status "1" request sent below.
        all_text.setTextColor(Color.parseColor("#ffa708"));
        re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
        confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
        refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

        all_line.setVisibility(View.VISIBLE);
        re_confirm_line.setVisibility(View.INVISIBLE);
        confirm_line.setVisibility(View.INVISIBLE);
        refuse_line.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        specialRemindAdapter = new SpecialRemindAdapter(this,remindList);
        recyclerView.setAdapter(specialRemindAdapter);

        // postSpecialNotice is a field initializer, so it is already built here even though it is
        // declared further down. The first load uses the no-argument execute; the list is still
        // empty, so nothing has to be cleared.
        postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
        postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
        postSpecialNotice.status="1";
        postSpecialNotice.page="1";
        postSpecialNotice.execute();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads page 1 of the selected tab with what 0, which makes onSuccess
                // clear the old items before adding the new ones.
                if (tab_click == 0) {
                    postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                    postSpecialNotice.status = "1";
                    postSpecialNotice.page = "1";
                    postSpecialNotice.execute(0);
                } else if (tab_click == 1) {
                    postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                    postSpecialNotice.status = "2";
                    postSpecialNotice.page = "1";
                    postSpecialNotice.execute(0);
                } else if (tab_click == 2) {
                    postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                    postSpecialNotice.status = "3";
                    postSpecialNotice.page = "1";
                    postSpecialNotice.execute(0);
                } else if (tab_click == 3) {
                    postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                    postSpecialNotice.status = "0";
                    postSpecialNotice.page = "1";
                    postSpecialNotice.execute(0);
                }
            }

            @Override
            public void onLoadMore() {
                if (tab_click == 0) {
                    // For example, with current_page 2 and last_page 5 this sends page "3" with
                    // what 1, so onSuccess appends instead of clearing. On the last page, or
                    // before any response has arrived, no request is sent, so the indicators must
                    // be stopped here or they would keep spinning.
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postSpecialNotice.status = "1";
                        postSpecialNotice.page = (currentInfo.current_page + 1) + "";
                        postSpecialNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 1) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postSpecialNotice.status = "2";
                        postSpecialNotice.page = (currentInfo.current_page + 1) + "";
                        postSpecialNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 2) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postSpecialNotice.status = "3";
                        postSpecialNotice.page = (currentInfo.current_page + 1) + "";
                        postSpecialNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else if (tab_click == 3) {
                    if (currentInfo != null && currentInfo.current_page < currentInfo.last_page) {
                        postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                        postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                        postSpecialNotice.status = "0";
                        postSpecialNotice.page = (currentInfo.current_page + 1) + "";
                        postSpecialNotice.execute(1);
                    } else {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });

        specialRemindAdapter.setOnItemClickListener(new SpecialRemindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped reminder, passing its id as "notice_id".
                startActivity(new Intent(SpecialRemindActivity.this, RemindDetailActivity.class).putExtra("notice_id", remindList.get(position).getId()));
            }
        });

        specialRemindAdapter.setOnItemChooseClickListener(new SpecialRemindAdapter.OnItemChooseClickListener() {
            @Override
            public void onItemChooseClick(int position) {
                // Opens the add screen in edit mode ("edit" is "1"), prefilled with the reminder's
                // id, teacher name, content and picture list.
                startActivity(new Intent(SpecialRemindActivity.this,AddRemindActivity.class)
                        .putExtra("edit","1")
                        .putExtra("id",remindList.get(position).getId())
                        .putExtra("teacher_name",remindList.get(position).getTeacher_name())
                        .putExtra("content",remindList.get(position).getContent())
                        .putStringArrayListExtra("image_list", (ArrayList<String>) remindList.get(position).getPicarr()));
            }
        });

        specialRemindAdapter.setOnItemDelectClickListener(new SpecialRemindAdapter.OnItemDelectClickListener() {
            @Override
            public void onItemDelectClick(int position) {
                // Asks for confirmation first; cancel does nothing, and confirm sends the delete
                // request for the reminder at this position.
                new LeaveDelectDialog(SpecialRemindActivity.this, R.layout.dialog_leave_delect) {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        postDelSpecialNotice.notice_id = remindList.get(position).getId();
                        postDelSpecialNotice.execute();
                    }
                }.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_iv: {
                // Uses the same screen as editing, but with "edit" set to "0" and an empty id, so
                // a new reminder is created.
                startActivity(new Intent(SpecialRemindActivity.this,AddRemindActivity.class)
                        .putExtra("edit","0")
                        .putExtra("id",""));
            }
            break;
            // Each tab case highlights its own tab, stores tab_click, and reloads page 1 of that
            // tab's status with what 0, so the previous tab's items are cleared rather than mixed
            // in. Underlines are set INVISIBLE rather than GONE, so they keep their space and the
            // tab texts don't shift.
            case R.id.all_layout: {
                all_text.setTextColor(Color.parseColor("#ffa708"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.VISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);

                tab_click = 0;
                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSpecialNotice.status = "1";
                postSpecialNotice.page = "1";
                postSpecialNotice.execute(0);
            }
            break;
            case R.id.re_confirm_layout: {
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#ffa708"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.VISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);

                tab_click = 1;
                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSpecialNotice.status = "2";
                postSpecialNotice.page = "1";
                postSpecialNotice.execute(0);

            }
            break;
            case R.id.confirm_layout: {
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#ffa708"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.VISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);

                tab_click = 2;
                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSpecialNotice.status = "3";
                postSpecialNotice.page = "1";
                postSpecialNotice.execute(0);
            }
            break;
            case R.id.refuse_layout: {
                all_text.setTextColor(Color.parseColor("#4a4a4a"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#ffa708"));

                all_line.setVisibility(View.INVISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.VISIBLE);

                tab_click = 3;
                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSpecialNotice.status = "0";
                postSpecialNotice.page = "1";
                postSpecialNotice.execute(0);
            }
            break;
            default:
                break;

        }
    }

    /**
     * Reload hook reached through the registered app callback. Type "0" reloads page 1 of the
     * currently selected tab; any other type first resets the tab bar to the first tab and then
     * loads status "1".
     */
    public class CallBack implements AppCallBack {
        public void onRefresh(String type) {
            if (type.equals("0")) {// 按当前标签刷新
                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                if (tab_click == 0) {
                    postSpecialNotice.status = "1";
                } else if (tab_click == 1) {
                    postSpecialNotice.status = "2";
                } else if (tab_click == 2) {
                    postSpecialNotice.status = "3";
                } else if (tab_click == 3) {
                    postSpecialNotice.status = "0";
                }
                postSpecialNotice.page = "1";
                // Both branches pass what 0, so the reloaded page replaces the list instead of
                // being appended.
                postSpecialNotice.execute(false, 0);
            } else {// 切回全部标签并刷新
                all_text.setTextColor(Color.parseColor("#ffa708"));
                re_confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                confirm_text.setTextColor(Color.parseColor("#4a4a4a"));
                refuse_text.setTextColor(Color.parseColor("#4a4a4a"));

                all_line.setVisibility(View.VISIBLE);
                re_confirm_line.setVisibility(View.INVISIBLE);
                confirm_line.setVisibility(View.INVISIBLE);
                refuse_line.setVisibility(View.INVISIBLE);
                tab_click = 0;

                postSpecialNotice.baby_id = BaseApplication.BasePreferences.readBabyId();
                postSpecialNotice.user_id = BaseApplication.BasePreferences.readUID();
                postSpecialNotice.status = "1";
                postSpecialNotice.page = "1";
                postSpecialNotice.execute(false, 0);
            }

        }
    }

    /**
     * The one request object shared by every list load; the what value given to execute comes back
     * here and decides whether the list is replaced (0) or appended to (1).
     */
    public PostSpecialNotice postSpecialNotice = new PostSpecialNotice(new AsyCallBack<PostSpecialNotice.PostSpecialNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int what, PostSpecialNotice.PostSpecialNoticeInfo info) throws Exception {
            if (what == 0) { //刷新
                remindList.clear();
            }
            // Overwritten by every success, including a refresh, so load-more always continues
            // from whichever page loaded last, whatever tab it came from.
            currentInfo = info;
            remindList.addAll(info.remindList);
            specialRemindAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Stops both the refresh and the load-more indicators, whichever of them started the
            // request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // Shows the message returned for the failed request; the list keeps the items it
            // already had.
            UtilToast.show(toast);
        }
    });

    /**
     * Delete request; on success it shows the returned message and reloads the current tab through
     * the registered CallBack, so the removed item disappears from the list.
     */
    public PostDelSpecialNotice postDelSpecialNotice = new PostDelSpecialNotice(new AsyCallBack<PostDelSpecialNotice.PostDelSpecialNoticeInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object stateObj, PostDelSpecialNotice.PostDelSpecialNoticeInfo postDelSpecialNoticeInfo) throws Exception {
            UtilToast.show(toast);
            // The lookup, cast and reload are wrapped so that a missing or differently typed
            // callback is only logged and does not break the success handler.
            try {
                ((CallBack) getAppCallBack(SpecialRemindActivity.class)).onRefresh("0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

}
