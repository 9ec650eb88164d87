/*
 * Shows a child's attendance calendar for one month and, for a chosen day, the drink, bowel and
 * temperature records. Each step runs as a MyThread that posts a numbered message to the
 * main-thread handler, and the handler fires the network requests or updates views. Loading a
 * month sends PostSignIndex. Its success posts the attendance lists plus calendar cells built by
 * initData, and for the current month it also requests today's health record. Tapping a day
 * requests PostGetSignInHealthRecord for that day, whose success fills the drink, bowel and
 * temperature views. jiange, currentMonth and health_date_text describe the shown month and are
 * changed together before each reload.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.HealthCalendarAdapter;
import com.belrivel.childcloudfamily.adapter.HealthTempAdapter;
import com.belrivel.childcloudfamily.bean.DayBean;
import com.belrivel.childcloudfamily.bean.HealthRecordBean;
import com.belrivel.childcloudfamily.bean.TempBean;
import com.belrivel.childcloudfamily.conn.PostGetSignInHealthRecord;
import com.belrivel.childcloudfamily.conn.PostSignIndex;
import com.belrivel.childcloudfamily.utils.DateTools;
import com.belrivel.childcloudfamily.utils.DateUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 卫生情况
 */
public class HealthRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes sent by MyThread and dispatched in handleMessage. SUCCESSFUL carries a month's
     * attendance lists and calendar cells, DRINK_SHIT_TEMP_DATA shows a loaded health record, and
     * the other three start requests.
     */
    private static final int SUCCESSFUL = 1;
    private static final int DRINK_SHIT_TEMP_DATA = 2;
    private static final int GET_CURRENT_MONTH_DATA = 3;
    private static final int GET_TODAY_DATA = 4;
    private static final int GET_DAY_DATA = 5;
    /**
     * Year-month string of the page, stepped with DateTools.beforeMonth and nextMonth; it starts
     * as today's year-month.
     */
    private String currentMonth = "";
    /**
     * Offset in months from the current month: 0 is this month and negative values are earlier.
     * onClick lets it go down to -3.
     */
    private int jiange = 0;
    /**
     * Calendar cells of the shown month, with blanks first for the weekday offset. Each SUCCESSFUL
     * message replaces this list rather than refilling it, and click positions index into it.
     */
    private List<DayBean> monthdayList = new ArrayList<DayBean>();
    /**
     * These three lists are refilled in place and handed to every new HealthCalendarAdapter, so
     * each adapter shares the same list objects.
     */
    private List<HealthRecordBean> noSignDatesList = new ArrayList<HealthRecordBean>();
    public List<HealthRecordBean> babyNotSignDatesList = new ArrayList<HealthRecordBean>();
    public List<HealthRecordBean> vacateDatesList = new ArrayList<HealthRecordBean>();

    @BoundView(value = R.id.before_month, isClick = true)
    private LinearLayout before_month;

    @BoundView(value = R.id.rv_calendar)
    private RecyclerView calendarRV;

    @BoundView(value = R.id.next_month, isClick = true)
    private LinearLayout next_month;

    @BoundView(value = R.id.health_date)
    private TextView health_date;


    @BoundView(value = R.id.water_text)
    private TextView water_text;
    @BoundView(value = R.id.shit_text)
    private TextView shit_text;
    @BoundView(value = R.id.today_date)
    private TextView today_date;

    private HealthCalendarAdapter healthCalendarAdapter;

    @BoundView(value = R.id.line_yinshui)
    private LinearLayout line_yinshui;
    @BoundView(value = R.id.line_bianbian)
    private LinearLayout line_bianbian;
    @BoundView(value = R.id.health_recycleview)
    private RecyclerView health_recycleview;
    private boolean isToday = true;
    /**
     * Temperature entries for the day shown. The request callback clears them for type 0 and the
     * handler appends the new ones.
     */
    List<TempBean> tempBeanList = new ArrayList<TempBean>();
    private HealthTempAdapter healthTempAdapter;
    /**
     * Calendar cell last tapped, -1 until the first tap. GET_DAY_DATA reads the day number from
     * this cell.
     */
    private int click_position = -1;

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.right_layout, isClick = true)
    private LinearLayout right_layout;

    private int current_temp_position = 0;
    private String health_date_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        initView();
    }

    /**
     * mShouldScroll and mToPosition hold a pending second scroll step of smoothMoveToPosition,
     * which the scroll listener completes.
     */
    private GridLayoutManager mGridLayoutManager;
    private boolean mShouldScroll;
    private int mToPosition;
    private void initView() {
        // currentMonth and health_date start from the same value; later code parses year and month
        // out of the health_date text.
        currentMonth=DateTools.getTodayYearMonth();
        health_date.setText(DateTools.getTodayYearMonth());
        health_date_text = health_date.getText().toString().trim();
        setBackTrue();
        setTitleName("卫生情况");
        today_date.setText("今日  " + DateUtil.getCurrentTime_Today());
        // Seven columns, one per weekday, so initData's leading blanks put day 1 under its
        // weekday.
        mGridLayoutManager = new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false);
        calendarRV.setLayoutManager(mGridLayoutManager);
        healthCalendarAdapter = new HealthCalendarAdapter(this, monthdayList, noSignDatesList, babyNotSignDatesList, vacateDatesList);
        calendarRV.setAdapter(healthCalendarAdapter);

        /**现在开始加载体温列表*/
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        health_recycleview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        health_recycleview.setLayoutManager(layoutManager);
        healthTempAdapter = new HealthTempAdapter(this, tempBeanList);
        health_recycleview.setAdapter(healthTempAdapter);


        // Created on the main thread during onCreate, so this Handler runs handleMessage there and
        // every MyThread message lands on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SUCCESSFUL) {
                    Bundle data = msg.getData();
                    // Emptied here too, so that two overlapping month loads do not both add.
                    noSignDatesList.clear();
                    babyNotSignDatesList.clear();
                    vacateDatesList.clear();
                    noSignDatesList.addAll((List<HealthRecordBean>) data.getSerializable("noSignDatesList"));
                    babyNotSignDatesList.addAll((List<HealthRecordBean>) data.getSerializable("BabyNotSignDatesList"));
                    vacateDatesList.addAll((List<HealthRecordBean>) data.getSerializable("vacateDatesList"));
                    // The list is swapped for the one built in MyThread "4", so a new adapter is
                    // made for it. Setting a new adapter drops the old click listener, which is
                    // why the listener is registered again below.
                    monthdayList = (List<DayBean>) data.getSerializable("monthdayList");
                    healthCalendarAdapter = new HealthCalendarAdapter(HealthRecordActivity.this, monthdayList, noSignDatesList, babyNotSignDatesList, vacateDatesList);
                    calendarRV.setAdapter(healthCalendarAdapter);
                    // jiange 0 means today's month is shown, which the adapter is told with
                    // isMonth(0); any earlier month gets isMonth(1).
                    if (jiange == 0) {
                        healthCalendarAdapter.isMonth(0);
                    } else {
                        healthCalendarAdapter.isMonth(1);
                    }
                    healthCalendarAdapter.setOnItemClickListener(new HealthCalendarAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Builds the day label from the header, e.g. "YYYY年M月" becomes
                            // "YYYY-M-" followed by the tapped cell's day.
                            today_date.setText(health_date_text.replace("年", "-").replace("月", "-") + monthdayList.get(position).getDay());
                            healthCalendarAdapter.updateCheck(position);
                            click_position = position;
                            new MyThread("3").start();
                        }
                    });
                } else if (msg.what == DRINK_SHIT_TEMP_DATA) {

                    /**以下是初始化饮水、便便和体温信息*/
                    if (currentInfo_health.drink.equals("0")) {
                        line_yinshui.setVisibility(View.VISIBLE);
                        water_text.setVisibility(View.INVISIBLE);
                    } else {
                        water_text.setVisibility(View.VISIBLE);
                        line_yinshui.setVisibility(View.INVISIBLE);
                        water_text.setText(currentInfo_health.drink);
                    }
                    if (currentInfo_health.shit.equals("0")) {
                        line_bianbian.setVisibility(View.VISIBLE);
                        shit_text.setVisibility(View.INVISIBLE);
                    } else {
                        shit_text.setVisibility(View.VISIBLE);
                        line_bianbian.setVisibility(View.INVISIBLE);
                        shit_text.setText(currentInfo_health.shit);
                    }

                    // Appends rather than replaces; this relies on onSuccess having cleared
                    // tempBeanList for type 0.
                    tempBeanList.addAll(currentInfo_health.temperatureBeanList);
                    healthTempAdapter.notifyDataSetChanged();
                } else if (msg.what == GET_CURRENT_MONTH_DATA) {
                    postSignIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSignIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
                    // The month is read from index 5 up to "月" and the year from the start up to
                    // "年". This assumes four year digits followed by "年", e.g. "YYYY年11月" gives
                    // month "11".
                    postSignIndex.month = health_date.getText().toString().substring(5, health_date.getText().toString().indexOf("月")
                            );
                    postSignIndex.year = health_date.getText().toString().substring(0, health_date.getText().toString().indexOf("年"));
                    postSignIndex.execute(0);
                } else if (msg.what == GET_TODAY_DATA) {
                    postGetSignInHealthRecord.baby_id = BaseApplication.BasePreferences.readBabyId();
                    // For today, the day number is the part of DateTools.getToday() from index 3
                    // up to "日". It is appended to health_date_text with "日" and converted by
                    // DateUtil.shijianchuoToday.
                    postGetSignInHealthRecord.time = DateUtil.shijianchuoToday(health_date_text + DateTools.getToday().substring(3, DateTools.getToday().indexOf("日")) + "日");
                    postGetSignInHealthRecord.execute(0);
                } else if (msg.what == GET_DAY_DATA) {
                    postGetSignInHealthRecord.baby_id = BaseApplication.BasePreferences.readBabyId();
                    // click_position is always set just before MyThread("3") starts, so this reads
                    // the cell that was tapped.
                    postGetSignInHealthRecord.time = DateUtil.shijianchuoToday(health_date_text + monthdayList.get(click_position).getDay() + "日");
                    postGetSignInHealthRecord.execute(false, 0);
                }
            }
        };
        // First load of the current month.
        new MyThread("1").start();


        // Listener for the initial, still-empty adapter; it has the same body as the one the
        // handler attaches to each replacement adapter.
        healthCalendarAdapter.setOnItemClickListener(new HealthCalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                today_date.setText(health_date_text.replace("年", "-").replace("月", "-") + monthdayList.get(position).getDay());
                healthCalendarAdapter.updateCheck(position);
                click_position = position;
                new MyThread("3").start();
            }
        });

        // Second half of smoothMoveToPosition: when a scroll changes state with a move still
        // pending, it runs again now that the target is on screen.
        health_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(health_recycleview, mToPosition);
                }
            }

        });
    }

    /**
     * Written by postSignIndex's success callback and read by MyThread("4"), which is started
     * right after.
     */
    private PostSignIndex.PostSignIndexInfo currentInfo;

    /**
     * 请求考勤记录的接口
     */
    public PostSignIndex postSignIndex = new PostSignIndex(new AsyCallBack<PostSignIndex.PostSignIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSignIndex.PostSignIndexInfo info) throws Exception {
            currentInfo = info;
            // For type 0 the lists are emptied, including the monthdayList the current adapter
            // still shows, until SUCCESSFUL replaces it.
            if (type == 0) {
                noSignDatesList.clear();
                babyNotSignDatesList.clear();
                vacateDatesList.clear();
                monthdayList.clear();
            }
            // Today's health record is requested automatically only for the current month. For
            // other months the panel keeps its content until a day is tapped.
            if (jiange == 0) {
                new MyThread("2").start();
            }

            // Builds the calendar cells off the UI thread and posts them with the lists as a
            // SUCCESSFUL message.
            new MyThread("4").start();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }


    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.before_month:

                // Example: from 0, three presses give -1, -2 and -3; at -3 the check -3 < -2
                // blocks a fourth.
                if (jiange < -2) {
                    UtilToast.show("不能查看前三个月的卫生情况~");
                    return;
                } else {
                    jiange--;
                }

                // The header, currentMonth and health_date_text are all updated before the reload,
                // because GET_CURRENT_MONTH_DATA and initData parse the header text and day taps
                // read health_date_text.
                health_date.setText(DateTools.beforeMonth(currentMonth));
                currentMonth = DateTools.beforeMonth(currentMonth);
                health_date_text = health_date.getText().toString().trim();
                new MyThread("1").start();
                break;
            case R.id.next_month:
                // Moving forward stops once the header equals today's year-month, so no future
                // month is requested.
                if (health_date.getText().toString().equals(DateTools.getTodayYearMonth())) {
                    UtilToast.show("不能查看下一个月的卫生情况~");
                    return;
                } else {
                    jiange++;
                }

                health_date.setText(DateTools.nextMonth(currentMonth));
                currentMonth = DateTools.nextMonth(currentMonth);
                health_date_text = health_date.getText().toString().trim();
                new MyThread("1").start();

                break;
            case R.id.left_layout:
                smoothMoveToPosition(health_recycleview, 0);
                break;
            case R.id.right_layout:
                smoothMoveToPosition(health_recycleview, tempBeanList.size() - 1);
                break;
        }
    }

    /**
     * Assigned in initView before the first MyThread starts.
     */
    Handler handler;

    /**
     * 获取日期
     */
    private List<DayBean> initData() {
        // A new list, built off the UI thread: the calendar on screen keeps its own until the
        // handler swaps in this one.
        List<DayBean> monthdayList = new ArrayList<DayBean>();
        // If the header cannot be parsed, month_day stays 0 and only the leading blanks are
        // produced.
        int month_day = 0;
        try {
            month_day = DateTools.getDaysOfMonth(DateTools.stringToDate(health_date.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // xingqi is one more than the number of blanks before day 1. Example: xingqi 3 and 30 days
        // loops i from 1 to 32, giving blanks for i 1 and 2, then days 1 to 30, for 32 cells.
        int xingqi = DateUtil.weekOneYearMonthDay(health_date.getText().toString().trim() + "1日");
        for (int i = 1; i < xingqi + month_day; i++) {
            DayBean dayBean = new DayBean();
            if (i < xingqi) {
                dayBean.setDay("");
            } else {
                dayBean.setDay((i - xingqi + 1) + "");
            }
            monthdayList.add(dayBean);
        }
        return monthdayList;
    }

    /**
     * Maps codes "1" to "5" to handler messages; any other code does nothing.
     */
    class MyThread extends Thread {   // 新建一个线程类

        public String class_type;

        public MyThread(String class_type) {
            this.class_type = class_type;
        }

        public void run() {
            if (class_type.equals("1")) {

                Message msg = new Message();
                msg.what = GET_CURRENT_MONTH_DATA;
                handler.sendMessage(msg);

            } else if (class_type.equals("2")) {

                Message msg = new Message();
                msg.what = GET_TODAY_DATA;
                handler.sendMessage(msg);

            } else if (class_type.equals("3")) {

                Message msg = new Message();
                msg.what = GET_DAY_DATA;
                handler.sendMessage(msg);
            }
            else if(class_type.equals("4")){
                Message msg = new Message();
                msg.what = SUCCESSFUL;
                Bundle data = new Bundle();
                data.putSerializable("noSignDatesList", (Serializable) currentInfo.noSignDatesList);
                data.putSerializable("BabyNotSignDatesList", (Serializable) currentInfo.BabyNotSignDatesList);
                data.putSerializable("vacateDatesList", (Serializable) currentInfo.vacateDatesList);
                // initData runs on this thread and reads the health_date text.
                data.putSerializable("monthdayList", (Serializable) initData());
                msg.setData(data);
                handler.sendMessage(msg);
            }
            else if (class_type.equals("5")) {

                Message msg = new Message();
                msg.what = DRINK_SHIT_TEMP_DATA;
                handler.sendMessage(msg);

            }
        }
    }


    /**
     * Written by the health record callback and read when DRINK_SHIT_TEMP_DATA is handled.
     */
    private PostGetSignInHealthRecord.PostGetSignInHealthRecordInfo currentInfo_health;

    /**
     * 请求卫生记录的接口
     */
    public PostGetSignInHealthRecord postGetSignInHealthRecord = new PostGetSignInHealthRecord(new AsyCallBack<PostGetSignInHealthRecord.PostGetSignInHealthRecordInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetSignInHealthRecord.PostGetSignInHealthRecordInfo info) throws Exception {
            currentInfo_health = info;
            // For type 0 the temperature list is emptied before the handler appends the new
            // record's entries.
            if (type == 0) {
                tempBeanList.clear();
            }
            new MyThread("5").start();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Compares the target with the first and last visible layout positions, taken from the first
     * and last attached child.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Makes sure the child index exists before reading its offset.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
