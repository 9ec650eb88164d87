/*
 * Shows a child's attendance calendar for a month, along with the sign-in details of one chosen
 * day. Control runs through worker threads and a Handler on the UI thread: each MyThread only
 * posts a message code, and the handler turns each code into a request or a rebuilt calendar grid.
 * A month load goes from handler code 3 to PostSignIndex. Its onSuccess starts threads that post
 * code 4 (today's details, current month only) and code 1 (the grid from initData plus the month's
 * record lists). Tapping a cell posts code 5, which fetches that day's details through
 * PostGetDaySignInfo, and the record lists and the month offset jiange are shared across all these
 * steps.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.HealthCalendarAdapter;
import com.belrivel.childcloudfamily.bean.DayBean;
import com.belrivel.childcloudfamily.bean.HealthRecordBean;
import com.belrivel.childcloudfamily.conn.PostGetDaySignInfo;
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

public class OutRecordActivity extends BaseActivity implements View.OnClickListener {

    private GridLayoutManager mGridLayoutManager;
    @BoundView(value = R.id.rv_calendar)
    private RecyclerView calendarRV;
    /**
     * Replaced by a new instance on every code-1 message, so the click listener has to be set
     * again on each new one.
     */
    private HealthCalendarAdapter healthCalendarAdapter;

    @BoundView(isClick = true, value = R.id.before_month)
    private LinearLayout before_month; //前一个月按钮
    @BoundView(isClick = true, value = R.id.next_month)
    private LinearLayout next_month; //后一个月按钮

    @BoundView(R.id.health_date)
    private TextView health_date; //年月
    @BoundView(R.id.today_date)
    private TextView today_date; //今天(年月日)
    @BoundView(R.id.queqin_count)
    private TextView queqin_count; //x月缺勤x天
    @BoundView(R.id.qingjia_count)
    private TextView qingjia_count; //x月请假x天
    @BoundView(R.id.chuqin_count)
    private TextView chuqin_count; //x月出勤x天
    @BoundView(R.id.queqin_layout)
    private LinearLayout queqin_layout; //缺勤状态布局
    @BoundView(R.id.qingjia_name)
    private TextView qingjia_name;//请假人信息
    @BoundView(R.id.qingjia_reason)
    private TextView qingjia_reason;//请假原因
    @BoundView(R.id.qingjia_layout)
    private LinearLayout qingjia_layout;//请假状态布局
    @BoundView(R.id.ruyuan_layout)
    private LinearLayout ruyuan_layout;//入离园状态布局
    @BoundView(R.id.enter_time)
    private TextView enter_time;//入园时间
    @BoundView(R.id.enter_name)
    private TextView enter_name;//入园人姓名
    @BoundView(R.id.enter_remarks)
    private TextView enter_remarks;//入园-备注
    @BoundView(R.id.liyuan_layout)
    private LinearLayout liyuan_layout;//离园状态布局
    @BoundView(R.id.leave_time)
    private TextView leave_time;//离园时间
    @BoundView(R.id.leave_name)
    private TextView leave_name;//离园人姓名
    @BoundView(R.id.phone)
    private TextView phone;//联系电话
    @BoundView(R.id.remarks)
    private TextView remarks;//备注
    @BoundView(R.id.relation)
    private TextView relation;//确认家长
    @BoundView(R.id.is_register)//是否是注册家长
    private TextView is_register;
    @BoundView(R.id.is_sure)//确认记录
    private TextView is_sure;

    /**
     * beforeMonth and nextMonth step from this value, and it is always given the same computed
     * value as health_date.
     */
    private String currentMonth = ""; //格式：yyyy年MM月
    /**
     * Offset from the current month: 0 is this month and -1 the month before. onClick keeps it
     * between -3 and 0.
     */
    private int jiange = 0; //相差多少月

    /**
     * Cells built by initData, with blanks before day 1 and then the day numbers; click_position
     * indexes into this list.
     */
    private List<DayBean> monthdayList = new ArrayList<>(); //日、周
    /**
     * Passed to the adapter by reference, so it is filled in place rather than reassigned.
     */
    private List<HealthRecordBean> noSignDatesList = new ArrayList<>(); //未刷卡记录
    public List<HealthRecordBean> babyNotSignDatesList = new ArrayList<>(); //缺勤记录
    public List<HealthRecordBean> vacateDatesList = new ArrayList<>(); //请假记录

    /**
     * Last PostSignIndex result. MyThread "4" bundles its three lists, so onSuccess sets it before
     * starting that thread.
     */
    private PostSignIndex.PostSignIndexInfo currentInfo;

    /**
     * Index of the tapped grid cell, read by handler code 5; it stays -1 until the first tap.
     */
    private int click_position = -1;
    /**
     * Trimmed copy of health_date's text, updated on each month change; codes 4 and 5 parse the
     * year and month from it.
     */
    private String health_date_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_record);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("出勤记录");
        // Placeholder until postGetDaySignInfo returns a time string from the server.
        today_date.setText("今天 ( " + DateUtil.getCurrentTime_Today() + " )");
        currentMonth = DateTools.getTodayYearMonth();
        health_date.setText(DateTools.getTodayYearMonth()); //当前年月
        health_date_text = health_date.getText().toString().trim();

        // Seven columns, so each row of cells is one week and the blanks initData adds line day 1
        // up with its weekday.
        mGridLayoutManager = new GridLayoutManager(OutRecordActivity.this, 7);
        calendarRV.setLayoutManager(mGridLayoutManager);
        healthCalendarAdapter = new HealthCalendarAdapter(OutRecordActivity.this, monthdayList, noSignDatesList, babyNotSignDatesList, vacateDatesList);
        calendarRV.setAdapter(healthCalendarAdapter);

        // Built with no looper argument on the UI thread, so handleMessage runs there and may
        // touch views. It must be assigned before the first MyThread starts below, because every
        // thread posts to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 1 carries the month's record lists and a freshly built grid from MyThread
                // "4".
                if (msg.what == 1) {
                    Bundle data = msg.getData();

                    // These lists are refilled rather than replaced because the adapter and
                    // onSuccess share them; emptying them here too keeps two overlapping month
                    // loads from both adding. monthdayList, by contrast, is reassigned from the
                    // bundle.
                    noSignDatesList.clear();
                    babyNotSignDatesList.clear();
                    vacateDatesList.clear();
                    noSignDatesList.addAll((List<HealthRecordBean>) data.getSerializable("noSignDatesList"));
                    babyNotSignDatesList.addAll((List<HealthRecordBean>) data.getSerializable("BabyNotSignDatesList"));
                    vacateDatesList.addAll((List<HealthRecordBean>) data.getSerializable("vacateDatesList"));
                    monthdayList = (List<DayBean>) data.getSerializable("monthdayList");
                    // A new adapter over the reassigned monthdayList; the old adapter still holds
                    // the previous grid list.
                    healthCalendarAdapter = new HealthCalendarAdapter(OutRecordActivity.this, monthdayList, noSignDatesList, babyNotSignDatesList, vacateDatesList);
                    calendarRV.setAdapter(healthCalendarAdapter);
                    // isMonth gets 0 for the current month and 1 for any earlier month.
                    if (jiange == 0) {
                        healthCalendarAdapter.isMonth(0);
                    } else {
                        healthCalendarAdapter.isMonth(1);
                    }
                    // Reattached because the adapter created in initView, or by an earlier
                    // message, has just been replaced.
                    healthCalendarAdapter.setOnItemClickListener(new HealthCalendarAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            healthCalendarAdapter.updateCheck(position);
                            click_position = position;

                            MyThread myThread = new MyThread("3");
                            myThread.start();
                        }
                    });
                } else if (msg.what == 2) {

                } else if (msg.what == 3) {
                    // Code 3 starts a month load. For text of the form yyyy年MM月, 年 sits at index
                    // 4, so substring(0, 4) is the year and substring(5, 7) is the month.
                    postSignIndex.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postSignIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
                    postSignIndex.month = health_date.getText().toString().substring(5, health_date.getText().toString().indexOf("月"));
                    postSignIndex.year = health_date.getText().toString().substring(0, health_date.getText().toString().indexOf("年"));
                    // onSuccess clears the shared lists only when its type is 0.
                    postSignIndex.execute(0);
                } else if (msg.what == 4) {
                    // Code 4 asks for today's details. It is only sent while jiange is 0, so
                    // health_date_text holds the current month and DateTools.getDay() gives today.
                    postGetDaySignInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetDaySignInfo.year = health_date_text.substring(0, health_date_text.indexOf("年"));
                    postGetDaySignInfo.month = health_date_text.substring(5, health_date_text.indexOf("月"));
                    postGetDaySignInfo.day = "" + DateTools.getDay();
                    postGetDaySignInfo.execute(0);
                } else if (msg.what == 5) {
                    // Code 5 fetches the tapped cell's day; a blank leading cell yields an empty
                    // day string.
                    postGetDaySignInfo.baby_id = BaseApplication.BasePreferences.readBabyId();
                    postGetDaySignInfo.year = health_date_text.substring(0, health_date_text.indexOf("年"));
                    postGetDaySignInfo.month = health_date_text.substring(5, health_date_text.indexOf("月"));
                    postGetDaySignInfo.day = monthdayList.get(click_position).getDay();
                    postGetDaySignInfo.execute();
                }
            }
        };

        // First month load; it runs only after handler is assigned above.
        MyThread myThread = new MyThread("1");
        myThread.start();

        // Listener for the first adapter; it handles taps until the first code-1 message installs
        // a new adapter.
        healthCalendarAdapter.setOnItemClickListener(new HealthCalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                healthCalendarAdapter.updateCheck(position);
                click_position = position;

                MyThread myThread = new MyThread("3");
                myThread.start();
            }
        });
    }

    /**
     * A worker that only maps a code to a handler message: "1"→3, "2"→4, "3"→5, "4"→1, "5"→2. Any
     * other code posts nothing.
     */
    class MyThread extends Thread {

        public String class_type;

        public MyThread(String class_type) {
            this.class_type = class_type;
        }

        @Override
        public void run() {
            if (class_type.equals("1")) {
                /********************获取出勤信息************************************/
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } else if (class_type.equals("2")) {
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
            } else if (class_type.equals("3")) {
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            } else if (class_type.equals("4")) {
                // The only branch that does real work off the UI thread: it builds the grid with
                // initData and bundles currentInfo's lists, which must already be set.
                Message message = new Message();
                message.what = 1;
                Bundle data = new Bundle();
                data.putSerializable("noSignDatesList", (Serializable) currentInfo.noSignDatesList);
                data.putSerializable("BabyNotSignDatesList", (Serializable) currentInfo.BabyNotSignDatesList);
                data.putSerializable("vacateDatesList", (Serializable) currentInfo.vacateDatesList);
                data.putSerializable("monthdayList", (Serializable) initData());
                message.setData(data);
                handler.sendMessage(message);
            } else if (class_type.equals("5")) {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.before_month: //前一个月按钮

                // jiange starts at 0 and each step lowers it by one, so presses at 0, -1 and -2
                // succeed and reach -3. The next press shows the toast, which allows at most three
                // months back.
                if (jiange < -2) {
                    UtilToast.show("不能查看前三个月的出勤记录~");
                } else {
                    // The offset changes before the load starts, so onSuccess and the handler read
                    // the new value.
                    jiange--;

                    health_date.setText(DateTools.beforeMonth(currentMonth));

                     /* 刷新当前月份 */
                    currentMonth = DateTools.beforeMonth(currentMonth);

                    // Refreshed so that codes 4 and 5 parse the month now shown.
                    health_date_text = health_date.getText().toString().trim();
                    MyThread myThread = new MyThread("1");
                    myThread.start();
                }
                break;
            case R.id.next_month: //后一个月按钮
                // Equal to today's year-month means the current month is on screen, which is the
                // upper limit.
                if (health_date.getText().toString().equals(DateTools.getTodayYearMonth())) {
                    UtilToast.show("不能查看下一个月的出勤记录~");
                } else {
                    jiange++;

                    health_date.setText(DateTools.nextMonth(currentMonth));

                    currentMonth = DateTools.nextMonth(currentMonth);

                    health_date_text = health_date.getText().toString().trim();
                    MyThread myThread = new MyThread("1");
                    myThread.start();
                }
                break;

        }
    }

    Handler handler;

    /**
     * Builds the grid cells for the month shown in health_date in a new list, off the UI thread,
     * so the calendar on screen keeps its own until the handler swaps in this one.
     */
    private List<DayBean> initData() {
        // A local list that shadows the field of the same name.
        List<DayBean> monthdayList = new ArrayList<>();
        int month_day = 0;
        try {
            // On ParseException, month_day stays 0 and the loop yields only the xingqi - 1 blank
            // cells.
            month_day = DateTools.getDaysOfMonth(DateTools.stringToDate(health_date.getText().toString().trim())); //一月有多少天
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int xingqi = DateUtil.weekOneYearMonthDay(health_date.getText().toString().trim() + "1日"); //当月1号的星期几

        // The cell count is xingqi + month_day - 1. Example: with xingqi 3 and 30 days there are
        // 32 cells; i = 1 and 2 are blank, i = 3 is day 1 and i = 32 is day 30.
        for (int i = 1; i < xingqi + month_day; i++) {
            DayBean dayBean = new DayBean();
            if (i < xingqi) { //1号之前的空白格
                dayBean.setDay("");
            } else {
                dayBean.setDay((i - xingqi + 1) + ""); //当月日期
            }
            monthdayList.add(dayBean);
        }
        return monthdayList;
    }

    /**
     * Fetches the counts and record lists for the year and month set in handler code 3.
     */
    public PostSignIndex postSignIndex = new PostSignIndex(new AsyCallBack<PostSignIndex.PostSignIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSignIndex.PostSignIndexInfo postSignIndexInfo) throws Exception {

            // The counts come straight from the response fields, not from the sizes of the lists.
            qingjia_count.setText("请假" + postSignIndexInfo.vacateDates_count + "天");
            chuqin_count.setText("出勤" + postSignIndexInfo.sign_count + "天");
            queqin_count.setText("缺勤" + postSignIndexInfo.BabyNotSignDates_count + "天");

            currentInfo = postSignIndexInfo;

            // The three record lists are the same objects held by the adapter, so they are cleared
            // here and refilled with addAll in the handler.
            if (type == 0) {
                noSignDatesList.clear();
                babyNotSignDatesList.clear();
                vacateDatesList.clear();
                monthdayList.clear();
            }

            // Today's details are requested only when the current month is shown; for earlier
            // months the panels change only after a tap.
            if (jiange == 0) {
                MyThread thread = new MyThread("2");
                thread.start();
            }

            // Started after currentInfo is assigned above, because this thread reads it.
            MyThread thread = new MyThread("4");
            thread.start();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Nothing else changes, so the counts, currentInfo and the grid keep their earlier
            // values.
            UtilToast.show(toast);
        }
    });


    /**
     * Fetches one day's sign-in details, both for today (code 4) and for a tapped day (code 5).
     */
    public PostGetDaySignInfo postGetDaySignInfo = new PostGetDaySignInfo(new AsyCallBack<PostGetDaySignInfo.PostGetDaySignInfoInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostGetDaySignInfo.PostGetDaySignInfoInfo postGetDaySignInfoInfo) throws Exception {
            // Overwrites the locally formatted text from initView, or from an earlier response,
            // with the time string the server returns.
            today_date.setText("今天 ( " + postGetDaySignInfoInfo.time + " )");

            // Each status shows its own panels and hides the rest; any status other than "0", "1"
            // or "2" leaves visibility as it was.
            if (postGetDaySignInfoInfo.status.equals("0")) {
                /****************显示缺勤信息****************/
                queqin_layout.setVisibility(View.VISIBLE);
                qingjia_layout.setVisibility(View.INVISIBLE);
                ruyuan_layout.setVisibility(View.INVISIBLE);
                liyuan_layout.setVisibility(View.INVISIBLE);

            } else if (postGetDaySignInfoInfo.status.equals("1")) {
                /****************显示状态1的请假信息****************/
                queqin_layout.setVisibility(View.INVISIBLE);
                qingjia_layout.setVisibility(View.VISIBLE);
                ruyuan_layout.setVisibility(View.INVISIBLE);
                liyuan_layout.setVisibility(View.INVISIBLE);

                qingjia_name.setText("请假人：" + postGetDaySignInfoInfo.user);
                qingjia_reason.setText("请假原因：" + postGetDaySignInfoInfo.content);

            } else if (postGetDaySignInfoInfo.status.equals("2")) {
                queqin_layout.setVisibility(View.INVISIBLE);
                qingjia_layout.setVisibility(View.INVISIBLE);
                ruyuan_layout.setVisibility(View.VISIBLE);
                liyuan_layout.setVisibility(View.VISIBLE);

                enter_time.setText("入园时间：" + postGetDaySignInfoInfo.in_time);
                enter_name.setText("入园人员：" + postGetDaySignInfoInfo.enter_user);
                enter_remarks.setText("备注：" + postGetDaySignInfoInfo.enter_remarks);
                leave_time.setText("离园时间：" + postGetDaySignInfoInfo.out_time);
                leave_name.setText("接走人员：" + postGetDaySignInfoInfo.user_name);
                phone.setText("联系电话：" + postGetDaySignInfoInfo.tel);
                remarks.setText("备注：" + postGetDaySignInfoInfo.remarks);
                // The confirming parent is shown only when is_register is "否"; otherwise relation
                // is GONE and takes no space.
                if (postGetDaySignInfoInfo.is_register.equals("否")) {
                    relation.setVisibility(View.VISIBLE);
                    relation.setText("确认家长：" + postGetDaySignInfoInfo.relation);
                } else {
                    relation.setVisibility(View.GONE);
                }

                // Both views are hidden for status 2 whatever the response holds.
                is_register.setVisibility(View.GONE);
                is_sure.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
