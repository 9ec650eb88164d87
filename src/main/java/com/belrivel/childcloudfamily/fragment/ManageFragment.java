/*
 * Builds the manage screen from fixed sample data. onCreateView binds the views, refills the
 * banner address list with three entries and the notice list with five notices, and shows the
 * notices in a vertical list. Clicks are handled in onClick, where only the "more notices" layout
 * does anything: it opens the notice list screen. No data is fetched here; every value comes from
 * constants in the code.
 */
package com.belrivel.childcloudfamily.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.NoticeListActivity;
import com.belrivel.childcloudfamily.adapter.MainNoticeAdapter;
import com.belrivel.childcloudfamily.adapter.MainWorkAdapter;
import com.belrivel.childcloudfamily.bean.MainWorkBean;
import com.belrivel.childcloudfamily.bean.ManageNoticeBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * 管理
 */
public class ManageFragment extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.pager_container)
    private PagerContainer bannercontainer;
    /**
     * This field and noticeList live as long as the fragment. onCreateView can run again when the
     * view is rebuilt, and each run clears them before adding the three banners and five notices.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Stored as a constant; onCreateView and onClick do not read it.
     */
    private static final int TIME = 1700;
    private int currentPosition = 0;
    private boolean mAutoPlay = true;
    @BoundView(R.id.notice_recycleveiw)
    private RecyclerView recyclerView;
    @BoundView(R.id.zuoye_recycleveiw)
    private RecyclerView zuoye_recyclerView;
    public List<ManageNoticeBean> noticeList = new ArrayList<>();
    public List<MainWorkBean> workList = new ArrayList<>();
    private MainNoticeAdapter mainNoticeAdapter;
    private MainWorkAdapter mainWorkAdapter;
    @BoundView(R.id.baby_year)
    private TextView baby_year;
    @BoundView(R.id.baby_name)
    private TextView baby_name;
    @BoundView(R.id.baby_height)
    private TextView baby_height;
    @BoundView(R.id.baby_weight)
    private TextView baby_weight;
    @BoundView(R.id.today_temperature)
    private TextView today_temperature;
    @BoundView(R.id.exchange_baby)
    private TextView exchange_baby;
    /**
     * This layout's ID is the one case in onClick that opens the notice list.
     */
    @BoundView(isClick = true, value = R.id.notice_more_layout)
    private LinearLayout notice_more_layout;     //公告更多

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before the fields below are used; otherwise the later setAdapter
        // call would have no RecyclerView.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_manage, null));
        //初始化图片链接数组
        bannerList.clear();
        // The second and third entries are the same address, so the list holds two distinct
        // addresses in three slots.
        bannerList.add("http://img5.duitang.com/uploads/item/201506/23/20150623200723_sZGhB.jpeg");
        bannerList.add("http://n.sinaimg.cn/translate/696/w960h536/20190101/-yD3-hqzxptn2292278.jpg");
        bannerList.add("http://n.sinaimg.cn/translate/696/w960h536/20190101/-yD3-hqzxptn2292278.jpg");


        // The returned pager is not kept or configured here.
        bannercontainer.getViewPager();


        // Five identical notices with fixed name, time and content, once however often the view
        // is made.
        noticeList.clear();
        for (int i = 0; i < 5; i++) {
            ManageNoticeBean manageNoticeBean = new ManageNoticeBean();
            manageNoticeBean.setName("陈老师");
            manageNoticeBean.setTime("2018.12.16   10:20");
            manageNoticeBean.setContent("夏令营马上开始了？？？");
            noticeList.add(manageNoticeBean);
        }

        // A plain vertical manager is used, so notices stack in insertion order, all five alike.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given noticeList itself, so it shows the five notices added just above.
        mainNoticeAdapter = new MainNoticeAdapter(getContext(), noticeList);
        recyclerView.setAdapter(mainNoticeAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked ID falls through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.notice_more_layout:
                // The target screen is passed as a class to the base fragment's helper, which
                // starts it.
                startVerifyActivity(NoticeListActivity.class);
                break;
        }
    }
}
