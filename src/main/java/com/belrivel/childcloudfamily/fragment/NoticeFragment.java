/*
 * Shows unread counts for five notice categories and opens the matching notice list when a row is
 * tapped. A PostNoticeIndex request is posted from initView, from pull-to-refresh, from the
 * registered CallBack, and from an event-bus refresh code. Its callback rebuilds noticeList,
 * routes each entry by its type string to one pair of badge views, and records that entry's
 * type_id for the later click. The summed count is then reported to NavigationActivity's callback
 * as a boolean. onEnd closes the pull-down indicator after every request, whichever path started
 * it.
 */
package com.belrivel.childcloudfamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.NavigationActivity;
import com.belrivel.childcloudfamily.activity.NoticeListActivity;
import com.belrivel.childcloudfamily.bean.NoticeIndexBean;
import com.belrivel.childcloudfamily.conn.PostNoticeIndex;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 * */
public class NoticeFragment extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    @BoundView(isClick = true, value = R.id.class_notice_layout)
    private RelativeLayout class_notice_layout;
    @BoundView(isClick = true, value = R.id.qingjia_notice_layout)
    private RelativeLayout qingjia_notice_layout;
    @BoundView(isClick = true, value = R.id.tixing_notice_layout)
    private RelativeLayout tixing_notice_layout;
    @BoundView(isClick = true, value = R.id.zuoye_notice_layout)
    private RelativeLayout zuoye_notice_layout;
    @BoundView(isClick = true, value = R.id.pinglun_notice_layout)
    private RelativeLayout pinglun_notice_layout;

    @BoundView(R.id.banji_count)
    private TextView banji_count;
    @BoundView(R.id.qingjia_count)
    private TextView qingjia_count;
    @BoundView(R.id.tixing_count)
    private TextView tixing_count;
    @BoundView(R.id.zuoye_count)
    private TextView zuoye_count;
    @BoundView(R.id.pinglun_count)
    private TextView pinglun_count;

    @BoundView(R.id.banji_count_duo)
    private TextView banji_count_duo;
    @BoundView(R.id.pinglun_count_shao)
    private TextView pinglun_count_shao;
    @BoundView(R.id.qingjia_count_duo)
    private TextView qingjia_count_duo;
    @BoundView(R.id.tixing_count_duo)
    private TextView tixing_count_duo;
    @BoundView(R.id.zuoye_count_duo)
    private TextView zuoye_count_duo;

    @BoundView(R.id.refresh_layout)
    private SmartRefreshLayout refresh_layout;

    /**
     * Category ids for the NoticeListActivity extra. Each stays "" until an entry with the
     * matching type string arrives, so a tap before the first reply sends an empty type_id.
     */
    private String class_notice_id = "";
    private String qingjia_notice_id = "";
    private String tixing_notice_id = "";
    private String zuoye_notice_id = "";
    private String pinglun_notice_id = "";


    /**
     * Sum of every entry's count in the latest pass. It is reset whenever the callback receives
     * type 0.
     */
    private int sum_all = 0;
    /**
     * Entries accumulated across replies. They are cleared only on type 0, and every call in this
     * class passes 0 to execute.
     */
    private List<NoticeIndexBean> noticeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, null);
        BoundViewHelper.boundView(this, view);

        initView();

        setAppCallBack(new CallBack());

        return view;
    }

    /**
     * Re-reads the user id before posting, so a refresh after an account change queries the
     * current user.
     */
    public class CallBack implements AppCallBack {
        public void onRefresh() {
            postNoticeIndex.user_id = BaseApplication.BasePreferences.readUID();
            postNoticeIndex.execute(0);

        }
    }


    private void initView() {

        rl_title_back.setVisibility(View.INVISIBLE);
        tv_title_name.setText("通 知");

        // The first fetch happens here, during onCreateView. This is before setAppCallBack
        // registers CallBack.
        postNoticeIndex.user_id = BaseApplication.BasePreferences.readUID();
        postNoticeIndex.execute(0);

        // Pull-down re-posts the same request. The indicator it opens is closed in onEnd.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                postNoticeIndex.user_id = BaseApplication.BasePreferences.readUID();
                postNoticeIndex.execute(0);
            }
        });

        // The index is fetched as a single page, so the load-more footer is turned off.
        refresh_layout.setEnableLoadMore(false);
    }


    public PostNoticeIndex postNoticeIndex = new PostNoticeIndex(new AsyCallBack<PostNoticeIndex.PostNoticeIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostNoticeIndex.PostNoticeIndexInfo postNoticeIndexInfo) throws Exception {
            // Type 0 means a full reload. Without this reset, the list would append duplicates on
            // every refresh and sum_all would keep growing.
            if (type == 0) {
                noticeList.clear();
                sum_all = 0;
            }

            noticeList.addAll(postNoticeIndexInfo.noticeList);
            // Walks the whole accumulated list, not just the new reply. If a type string occurs
            // more than once, the later entry's id and badge text win.
            for (int i = 0; i < noticeList.size(); i++) {
                if (noticeList.get(i).getType().equals("班级通知")) {
                    class_notice_id = noticeList.get(i).getType_id();
                    // Each category has two badges split at 99. For example, a count of "0" hides
                    // both, "5" shows the plain badge with "5", and "120" shows the _duo badge
                    // with "120". A count that is not an integer makes parseInt throw, which ends
                    // the pass early.
                    if (Integer.parseInt(noticeList.get(i).getCount()) < 99) {
                        if (Integer.parseInt(noticeList.get(i).getCount()) == 0) {
                            banji_count.setVisibility(View.INVISIBLE);
                            banji_count_duo.setVisibility(View.INVISIBLE);
                        } else {
                            banji_count.setVisibility(View.VISIBLE);
                            banji_count_duo.setVisibility(View.INVISIBLE);
                            banji_count.setText(noticeList.get(i).getCount());
                        }
                    } else {
                        banji_count_duo.setVisibility(View.VISIBLE);
                        banji_count.setVisibility(View.INVISIBLE);
                        banji_count_duo.setText(noticeList.get(i).getCount());
                    }

                } else if (noticeList.get(i).getType().equals("请假通知")) {
                    qingjia_notice_id = noticeList.get(i).getType_id();
                    if (Integer.parseInt(noticeList.get(i).getCount()) < 99) {
                        if (Integer.parseInt(noticeList.get(i).getCount()) == 0) {
                            qingjia_count.setVisibility(View.INVISIBLE);
                            qingjia_count_duo.setVisibility(View.INVISIBLE);
                        } else {
                            qingjia_count.setVisibility(View.VISIBLE);
                            qingjia_count_duo.setVisibility(View.INVISIBLE);
                            qingjia_count.setText(noticeList.get(i).getCount());
                        }
                    } else {
                        qingjia_count_duo.setVisibility(View.VISIBLE);
                        qingjia_count.setVisibility(View.INVISIBLE);
                        qingjia_count_duo.setText(noticeList.get(i).getCount());
                    }
                } else if (noticeList.get(i).getType().equals("提醒通知")) {
                    tixing_notice_id = noticeList.get(i).getType_id();
                    if (Integer.parseInt(noticeList.get(i).getCount()) < 99) {
                        if (Integer.parseInt(noticeList.get(i).getCount()) == 0) {
                            tixing_count.setVisibility(View.INVISIBLE);
                            tixing_count_duo.setVisibility(View.INVISIBLE);
                        } else {
                            tixing_count.setVisibility(View.VISIBLE);
                            tixing_count_duo.setVisibility(View.INVISIBLE);
                            tixing_count.setText(noticeList.get(i).getCount());
                        }
                    } else {
                        tixing_count_duo.setVisibility(View.VISIBLE);
                        tixing_count.setVisibility(View.INVISIBLE);
                        tixing_count_duo.setText(noticeList.get(i).getCount());
                    }

                } else if (noticeList.get(i).getType().equals("作业通知")) {
                    zuoye_notice_id = noticeList.get(i).getType_id();
                    if (Integer.parseInt(noticeList.get(i).getCount()) < 99) {
                        if (Integer.parseInt(noticeList.get(i).getCount()) == 0) {
                            zuoye_count.setVisibility(View.INVISIBLE);
                            zuoye_count_duo.setVisibility(View.INVISIBLE);
                        } else {
                            zuoye_count.setVisibility(View.VISIBLE);
                            zuoye_count_duo.setVisibility(View.INVISIBLE);
                            zuoye_count.setText(noticeList.get(i).getCount());
                        }
                    } else {
                        zuoye_count_duo.setVisibility(View.VISIBLE);
                        zuoye_count.setVisibility(View.INVISIBLE);
                        zuoye_count_duo.setText(noticeList.get(i).getCount());
                    }

                } else if (noticeList.get(i).getType().equals("评论通知")) {
                    pinglun_notice_id = noticeList.get(i).getType_id();
                    // This branch swaps roles: pinglun_count_shao holds counts from 1 to 98, and
                    // pinglun_count holds 99 and above.
                    if (Integer.parseInt(noticeList.get(i).getCount()) < 99) {
                        if (Integer.parseInt(noticeList.get(i).getCount()) == 0) {
                            pinglun_count_shao.setVisibility(View.INVISIBLE);
                            pinglun_count.setVisibility(View.INVISIBLE);
                        } else {
                            pinglun_count_shao.setVisibility(View.VISIBLE);
                            pinglun_count.setVisibility(View.INVISIBLE);
                            pinglun_count_shao.setText(noticeList.get(i).getCount());
                        }
                    } else {
                        pinglun_count.setVisibility(View.VISIBLE);
                        pinglun_count_shao.setVisibility(View.INVISIBLE);
                        pinglun_count.setText(noticeList.get(i).getCount());
                    }

                }
                // Every entry is added to sum_all, including entries whose type matches none of
                // the five strings. For counts 3, 0, 0, 0 and 0, sum_all is 3.
                sum_all = sum_all + Integer.parseInt(noticeList.get(i).getCount());
            }
            Log.e("=====jyy", sum_all + "====");
            // A nonzero total calls NavigationActivity's callback with false, and a zero total
            // calls it with true. A missing callback or a failed cast is caught and only printed.
            if (sum_all != 0) {
                try {
                    NavigationActivity.CallBack cb=(NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class);
                    cb.onRefresh(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                try {
                    NavigationActivity.CallBack cb=(NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class);
                    cb.onRefresh(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Failures show the server's toast text, and the badges keep their last values.
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            refresh_layout.finishRefresh();
        }
    });


    @Override
    public void onClick(View v) {
        // Each row opens NoticeListActivity with the type_id last recorded for its category.
        switch (v.getId()) {
            case R.id.class_notice_layout:
                startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type_id", class_notice_id));
                break;
            case R.id.qingjia_notice_layout:
                startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type_id", qingjia_notice_id));
                break;
            case R.id.tixing_notice_layout:
                startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type_id", tixing_notice_id));
                break;
            case R.id.zuoye_notice_layout:
                startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type_id", zuoye_notice_id));
                break;
            case R.id.pinglun_notice_layout:
                startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type_id", pinglun_notice_id));
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Only REFRESH_HOME_NOTICE is handled. It reaches the fetch through this fragment's own
        // registered CallBack, not by calling postNoticeIndex directly, and any failure in the
        // lookup or cast is caught and printed.
        switch (event.getCode()) {
            case EventbusCaseCode.EventCode.REFRESH_HOME_NOTICE:
                //刷新通知数量
                try {
                    NoticeFragment.CallBack cb=(NoticeFragment.CallBack) getAppCallBack(NoticeFragment.class);
                    cb.onRefresh();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

}
