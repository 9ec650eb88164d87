/*
 * Shows a school's baby recipes as two linked lists: a left column of nine rows and a right column
 * of foods, each food carrying a group from 1 for Monday to 7 for Sunday. type_status picks one of
 * three row layouts (this, previous or next week). Each switch rebuilds the rows with groupId
 * equal to the row index and then sends postBabyRecipeIndex for a date in that week. Tapping a day
 * row moves the foods to that day's group, and scrolling the foods moves the checked row to the
 * first visible food's day. dayRow and the click handler translate between rows and groups, so
 * they must change together with the three arrays.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.CategoryAdapter;
import com.belrivel.childcloudfamily.adapter.FoodAdapter;
import com.belrivel.childcloudfamily.bean.CategoryBean;
import com.belrivel.childcloudfamily.bean.FoodBean;
import com.belrivel.childcloudfamily.conn.PostBabyRecipeIndex;
import com.belrivel.childcloudfamily.utils.DateUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BabyRecipesActivity extends BaseActivity {
    @BoundView(R.id.rcv_left)
    private RecyclerView rcvCategory;
    @BoundView(R.id.rcv_right)
    private RecyclerView rcv_right;

    CategoryAdapter mCategoryAdapter;

    /**
     * Filled on every scroll event from the food list's layout manager, and -1 until the first
     * scroll.
     */
    private int firstVisibleItemPosition = -1;
    private int lastVisibleItemPosition = -1;
    List<CategoryBean> mCategoryList = new ArrayList<>();
    /**
     * This-week layout: row 0 switches to the previous week, rows 1 to 7 are Monday to Sunday, and
     * row 8 switches to the next week, so a day's row equals its food group.
     */
    String[] mCategoryArr = {"上一周","星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日","下一周"};
    /**
     * Previous-week layout: rows 0 to 6 are Monday to Sunday (row = group - 1), row 7 returns to
     * this week and row 8 goes to the next week.
     */
    String[] mCategoryArrPreviousWeek = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日","本周","下一周"};
    /**
     * Next-week layout: row 0 goes to the previous week, row 1 returns to this week, and rows 2 to
     * 8 are Monday to Sunday (row = group + 1).
     */
    String[] mCategoryArrNextWeek = {"上一周","本周", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    List<FoodBean> mFoodList = new ArrayList<>();
    FoodAdapter foodAdapter;
    /**
     * 0 for the this-week layout, 1 for previous week, 2 for next week; it is set before each load
     * so onSuccess, dayRow and the click handler read the layout now on screen.
     */
    private int type_status = 0;

    /**
     * Today's weekday label, compared with the day labels to find today's row; if it matches none,
     * no row is checked and onSuccess does not reposition in the this-week layout.
     */
    private String week = "";

    public PostBabyRecipeIndex postBabyRecipeIndex = new PostBabyRecipeIndex(new AsyCallBack<PostBabyRecipeIndex.PostBabyRecipeIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostBabyRecipeIndex.PostBabyRecipeIndexInfo postBabyRecipeIndexInfo) throws Exception {
            // Type 0 replaces the foods; any other type appends to them.
            if (type == 0) {
                mFoodList.clear();
            }
            mFoodList.addAll(postBabyRecipeIndexInfo.mFoodList);
            foodAdapter.notifyDataSetChanged();
            // In the this-week layout the foods jump to today's group, e.g. Wednesday is row 3,
            // whose groupId is 3; in the other two layouts they jump to group 1, Monday.
            if (type_status == 0){
                if (week.equals("星期一")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(1).getGroupId());
                }else if (week.equals("星期二")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(2).getGroupId());
                }else if (week.equals("星期三")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(3).getGroupId());
                }else if (week.equals("星期四")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(4).getGroupId());
                }else if (week.equals("星期五")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(5).getGroupId());
                }else if (week.equals("星期六")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(6).getGroupId());
                }else if (week.equals("星期日")){
                    foodAdapter.updatePosition(mCategoryAdapter.getData().get(7).getGroupId());
                }
            }else {
                foodAdapter.updatePosition(mCategoryAdapter.getData().get(1).getGroupId());
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_recipes);
        initView();
    }

    private void initView() {
        // Worked out once from today's date when the screen opens; later loads reuse it.
        week = DateUtil.changeweekOne(DateUtil.dataOne(DateUtil.getCurrentTime_Today()));
        setBackTrue();
        setTitleName("宝贝食谱");
        rcvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCategoryAdapter = new CategoryAdapter(this, rcvCategory, mCategoryList);
        rcvCategory.setAdapter(mCategoryAdapter);
        rcv_right.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        foodAdapter = new FoodAdapter(this, rcv_right, mFoodList);
        rcv_right.setAdapter(foodAdapter);
        // initEvent attaches listeners to both adapters, so it must run after they are created.
        initEvent();
        loadThisWeek();
    }

    private void initEvent() {
        rcv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItemPosition = ((LinearLayoutManager) rcv_right.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((LinearLayoutManager) rcv_right.getLayoutManager()).findLastVisibleItemPosition();

                // When the adapter reports isMove, n is the target's offset among the attached
                // children, e.g. index 12 with first visible 9 gives n = 3, and scrolling by that
                // child's top brings the target to the top edge. If the target is not among the
                // children, nothing scrolls, but the flag is still cleared.
                if (foodAdapter.isMove()) {
                    int n = foodAdapter.getIndex() - firstVisibleItemPosition;
                    if (n >= 0 && n < rcv_right.getChildCount()) {
                        int top = rcv_right.getChildAt(n).getTop();
                        rcv_right.scrollBy(0, top);
                    }
                    foodAdapter.setMove(false);
                } else if (dy > 0) {
                    // An empty list has no first visible food to read.
                    if (foodAdapter.getData().size() == 0) {
                        return;
                    }
                    // E.g. in the previous-week layout a first visible food of group 3 (Wednesday)
                    // maps to row 2, which is Wednesday there.
                    if (dayRow(foodAdapter.getData().get(firstVisibleItemPosition).getGroup()) != mCategoryAdapter.getData().get(mCategoryAdapter.getCheckedItem()).getGroupId()) {
                        mCategoryAdapter.updateCheck(dayRow(foodAdapter.getData().get(firstVisibleItemPosition).getGroup()));
                    }
                } else if (dy < 0) {
                    if (foodAdapter.getData().size() == 0) {
                        return;
                    }
                    if (dayRow(foodAdapter.getData().get(firstVisibleItemPosition).getGroup()) != mCategoryAdapter.getData().get(mCategoryAdapter.getCheckedItem()).getGroupId()) {
                        mCategoryAdapter.updateCheck(dayRow(foodAdapter.getData().get(firstVisibleItemPosition).getGroup()));
                    }
                }
            }
        });

        mCategoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each branch first handles its layout's two switch rows; any other row is a day
                // whose group comes from the row, the same index in this layout, so row 3 is group
                // 3.
                if (type_status==0){
                    if (position==0){
                        // type_status changes before the load so the rebuilt rows and the response
                        // are read with the new layout.
                        type_status=1;
                        loadPreviousWeek();
                    }else if (position==8){
                        type_status=2;
                        loadNextWeek();
                    }else {
                        foodAdapter.updatePosition(mCategoryAdapter.getData().get(position).getGroupId());
                    }
                }else if (type_status==1){
                    if (position==7){
                        type_status=0;
                        loadThisWeek();
                    }else if (position==8){
                        type_status=2;
                        loadNextWeek();
                    }else {
                        // Previous-week rows sit one below their group, so row 0 (Monday) reads
                        // row 1's groupId, which is 1.
                        foodAdapter.updatePosition(mCategoryAdapter.getData().get(position+1).getGroupId());
                    }
                }else {
                    if (position==0){
                        type_status=1;
                        loadPreviousWeek();
                    }else if (position==1){
                        type_status=0;
                        loadThisWeek();
                    }else {
                        // Next-week rows sit one above their group, so row 2 (Monday) reads row
                        // 1's groupId, which is 1.
                        foodAdapter.updatePosition(mCategoryAdapter.getData().get(position-1).getGroupId());
                    }
                }
            }
        });
    }

    /**
     * The row of the day with food group (1 Monday to 7 Sunday) in the current layout: the
     * previous-week layout starts with Monday, the next-week one has it at row 2.
     */
    private int dayRow(int group) {
        // E.g. group 4 (Thursday) is row 4 this week, row 3 in the previous-week layout and row 5
        // in the next-week layout.
        return type_status == 1 ? group - 1 : type_status == 2 ? group + 1 : group;
    }

    /**
     * Rebuilds the this-week rows and empties the foods, then checks today's row and moves the
     * foods to today's group before the request for today's date is sent.
     */
    private void loadThisWeek() {
        mCategoryList.clear();
        mFoodList.clear();
        for (int i = 0; i < mCategoryArr.length; i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setTitle(mCategoryArr[i]);
            categoryBean.setGroupId(i);
            mCategoryList.add(categoryBean);
        }
        // The rows are rebuilt first because the checks below read them back by index 1 to 7.
        mCategoryAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();

        if (week.equals("星期一")){
            mCategoryAdapter.updateCheck(1);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(1).getGroupId());
        }else if (week.equals("星期二")){
            mCategoryAdapter.updateCheck(2);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(2).getGroupId());
        }else if (week.equals("星期三")){
            mCategoryAdapter.updateCheck(3);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(3).getGroupId());
        }else if (week.equals("星期四")){
            mCategoryAdapter.updateCheck(4);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(4).getGroupId());
        }else if (week.equals("星期五")){
            mCategoryAdapter.updateCheck(5);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(5).getGroupId());
        }else if (week.equals("星期六")){
            mCategoryAdapter.updateCheck(6);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(6).getGroupId());
        }else if (week.equals("星期日")){
            mCategoryAdapter.updateCheck(7);
            foodAdapter.updatePosition(mCategoryAdapter.getData().get(7).getGroupId());
        }

        // Every week reuses the same request object, so school_id and time are overwritten before
        // each execute.
        postBabyRecipeIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
        postBabyRecipeIndex.time = DateUtil.dataOne(DateUtil.getCurrentTime_Today());
        postBabyRecipeIndex.execute(true,0);
    }

    /**
     * Next-week counterpart of loadThisWeek; the request date is the following week's Monday.
     */
    private void loadNextWeek() {
        mCategoryList.clear();
        mFoodList.clear();
        for (int i = 0; i < mCategoryArrNextWeek.length; i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setTitle(mCategoryArrNextWeek[i]);
            categoryBean.setGroupId(i);
            mCategoryList.add(categoryBean);
        }
        mCategoryAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();

        postBabyRecipeIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
        postBabyRecipeIndex.time = DateUtil.dataOne(DateUtil.getMondayOfNextWeek());
        postBabyRecipeIndex.execute(true,0);
        // Row 2, Monday in this layout, is checked here; onSuccess later moves the foods to group
        // 1.
        mCategoryAdapter.updateCheck(2);
        foodAdapter.updatePosition(mCategoryAdapter.getData().get(2).getGroupId());
    }
    /**
     * Previous-week counterpart; the request date is the previous week's Monday, and row 0, Monday
     * in this layout, is checked, with onSuccess later moving the foods to group 1.
     */
    private void loadPreviousWeek() {
        mCategoryList.clear();
        mFoodList.clear();
        for (int i = 0; i < mCategoryArrPreviousWeek.length; i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setTitle(mCategoryArrPreviousWeek[i]);
            categoryBean.setGroupId(i);
            mCategoryList.add(categoryBean);
        }
        mCategoryAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();

        postBabyRecipeIndex.school_id = BaseApplication.BasePreferences.readSchoolId();
        postBabyRecipeIndex.time = DateUtil.dataOne(DateUtil.getMondayOfPreviousWeek());
        postBabyRecipeIndex.execute(true,0);
        mCategoryAdapter.updateCheck(0);
        foodAdapter.updatePosition(mCategoryAdapter.getData().get(0).getGroupId());
    }


}
