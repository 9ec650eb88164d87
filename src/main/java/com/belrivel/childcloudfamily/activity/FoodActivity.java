/*
 * Shows a school's weekly menu one day at a time, for the current week or one week either side.
 * Each request through postBabyFood carries the school id and a date, and its success callback
 * refills dateList and foodList and picks which day to show. The FoodWeekBar callback then
 * switches the shown day, and the two week buttons change which week is requested. type_status
 * holds which week is loaded and decides both the header text and whether the callback opens today
 * or Monday. Positions 0 through 6 in both lists are read as Monday through Sunday.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.BabyFoodAdapter;
import com.belrivel.childcloudfamily.bean.NewFoodBean;
import com.belrivel.childcloudfamily.conn.PostBabyFood;
import com.belrivel.childcloudfamily.utils.DateUtil;
import com.belrivel.childcloudfamily.view.BaseCall;
import com.belrivel.childcloudfamily.view.FoodWeekBar;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class FoodActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.change_day)
    private FoodWeekBar foodWeekBar;

    @BoundView(value = R.id.food_recycleview)
    private RecyclerView food_recycleview;

    private BabyFoodAdapter babyFoodAdapter;

    /**
     * One inner list of menu entries per weekday, indexed in step with dateList. Each selection
     * wraps the chosen inner list in a new BabyFoodAdapter rather than updating the old adapter.
     */
    public List<List<NewFoodBean>> foodList = new ArrayList<>();
    /**
     * Date labels shown in day_inform. Every read uses a fixed index from 0 to 6, so a reply needs
     * at least seven entries before Sunday can be shown without an IndexOutOfBoundsException.
     */
    public List<String> dateList = new ArrayList<>();


    @BoundView(value = R.id.week)
    private TextView week_text;

    @BoundView(value = R.id.day_inform)
    private TextView day_inform;
    /**
     * Today's weekday name, compared in onSuccess against 星期一 to 星期日 to pick the day to open.
     */
    private String week = "";

    @BoundView(value = R.id.before_week, isClick = true)
    private LinearLayout before_week;
    @BoundView(value = R.id.next_week, isClick = true)
    private LinearLayout next_week;
    /**
     * -1 means last week, 0 this week and 1 next week. onClick only steps one week at a time, so
     * the value never leaves this range.
     */
    private int type_status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        initView();
    }

    private void initView() {
        week_text.setText("本 周");
        // Computed once here, so it stays fixed for the life of the activity even if the date
        // changes.
        week = DateUtil.changeweekOne(DateUtil.dataOne(DateUtil.getCurrentTime_Today()));
        setBackTrue();
        setTitleName("宝贝食谱");
        // The bar callback is installed before initData sends the first request.
        click_bar();
        food_recycleview.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    private void initData() {
        postBabyFood.school_id = BaseApplication.BasePreferences.readSchoolId();
        postBabyFood.time = DateUtil.dataOne(DateUtil.getCurrentTime_Today());
        // Loads the week containing today; the reply arrives in postBabyFood's onSuccess, which
        // opens today's tab.
        postBabyFood.execute(true, 0);
    }

    private void click_bar() {
        try {
            foodWeekBar.setCall(new BaseCall<Integer>() {
                @Override
                public void call(Integer position) {
                    // Position p shows dateList.get(p) and foodList.get(p). For example, tapping
                    // position 2 shows the 周三 label with the third date and the third day's
                    // entries.
                    switch (position) {
                        case 0:
                            day_inform.setText("周一（" + dateList.get(0) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(0));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 1:
                            day_inform.setText("周二（" + dateList.get(1) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(1));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 2:
                            day_inform.setText("周三（" + dateList.get(2) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(2));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 3:
                            day_inform.setText("周四（" + dateList.get(3) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(3));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 4:
                            day_inform.setText("周五（" + dateList.get(4) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(4));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 5:
                            day_inform.setText("周六（" + dateList.get(5) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(5));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                        case 6:
                            day_inform.setText("周日（" + dateList.get(6) + "）");
                            babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(6));
                            food_recycleview.setAdapter(babyFoodAdapter);
                            break;
                    }
                }
            }).setPosition(0);
        } catch (Exception e) {
            // Any exception from setting up the bar is printed and swallowed, and the activity
            // keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Pressing before_week from this week loads last week, and from next week returns to this
        // week. Pressing it while already on last week does nothing, and next_week mirrors this in
        // the other direction.
        switch (v.getId()) {
            case R.id.before_week:
                if (type_status == 0) {
                    type_status = -1;
                    week_text.setText("上 周");
                    postBabyFood.school_id = BaseApplication.BasePreferences.readSchoolId();
                    // A past or future week is requested by its Monday date, while the current
                    // week is requested by today's date.
                    postBabyFood.time = DateUtil.dataOne(DateUtil.getMondayOfPreviousWeek());
                    postBabyFood.execute(true, 0);
                } else if (type_status == 1) {
                    type_status = 0;
                    week_text.setText("本 周");
                    postBabyFood.school_id = BaseApplication.BasePreferences.readSchoolId();
                    postBabyFood.time = DateUtil.dataOne(DateUtil.getCurrentTime_Today());
                    postBabyFood.execute(true, 0);
                }
                break;
            case R.id.next_week:
                if (type_status == 0) {
                    type_status = 1;
                    week_text.setText("下 周");
                    postBabyFood.school_id = BaseApplication.BasePreferences.readSchoolId();
                    postBabyFood.time = DateUtil.dataOne(DateUtil.getMondayOfNextWeek());
                    postBabyFood.execute(true, 0);
                } else if (type_status == -1) {
                    type_status = 0;
                    week_text.setText("本 周");
                    postBabyFood.school_id = BaseApplication.BasePreferences.readSchoolId();
                    postBabyFood.time = DateUtil.dataOne(DateUtil.getCurrentTime_Today());
                    postBabyFood.execute(true, 0);
                }
                break;
        }
    }


    /**
     * Created as a field, so it already exists when onCreate reaches initData. Every request in
     * this class passes 0 as the second argument to execute.
     */
    public PostBabyFood postBabyFood = new PostBabyFood(new AsyCallBack<PostBabyFood.PostBabyFoodInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostBabyFood.PostBabyFoodInfo postBabyFoodInfo) throws Exception {
            // When the reported type is 0, the previous week's days are dropped first; for any
            // other type, the new days are appended after the existing ones.
            if (type == 0) {
                dateList.clear();
                foodList.clear();
            }
            dateList.addAll(postBabyFoodInfo.dateList);
            foodList.addAll(postBabyFoodInfo.foodList);
            // For the current week, the tab matching today's weekday opens; for example, week
            // equal to 星期三 selects position 2. If week matches none of the seven names, the shown
            // day is left unchanged. Any other week always opens on Monday, position 0.
            if (type_status == 0) {
                if (week.equals("星期一")) {
                    day_inform.setText("周一（" + dateList.get(0) + "）");
                    foodWeekBar.setClickPosition(0);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(0));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期二")) {
                    day_inform.setText("周二（" + dateList.get(1) + "）");
                    foodWeekBar.setClickPosition(1);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(1));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期三")) {
                    day_inform.setText("周三（" + dateList.get(2) + "）");
                    foodWeekBar.setClickPosition(2);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(2));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期四")) {
                    day_inform.setText("周四（" + dateList.get(3) + "）");
                    foodWeekBar.setClickPosition(3);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(3));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期五")) {
                    day_inform.setText("周五（" + dateList.get(4) + "）");
                    foodWeekBar.setClickPosition(4);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(4));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期六")) {
                    day_inform.setText("周六（" + dateList.get(5) + "）");
                    foodWeekBar.setClickPosition(5);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(5));
                    food_recycleview.setAdapter(babyFoodAdapter);
                } else if (week.equals("星期日")) {
                    day_inform.setText("周日（" + dateList.get(6) + "）");
                    foodWeekBar.setClickPosition(6);
                    babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(6));
                    food_recycleview.setAdapter(babyFoodAdapter);
                }
            } else {
                day_inform.setText("周一（" + dateList.get(0) + "）");
                foodWeekBar.setClickPosition(0);
                babyFoodAdapter = new BabyFoodAdapter(FoodActivity.this, foodList.get(0));
                food_recycleview.setAdapter(babyFoodAdapter);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the lists and the shown day keep their previous contents, and only the
            // message is shown.
            UtilToast.show(toast);
        }
    });


}
