/*
 * Turns the weekly recipe reply into per-day meal lists. On code "200", parser copies the "time"
 * strings into dateList, then walks weekday indexes 1 to 7, reads the matching Mon to Sun array
 * from data and turns each meal into a NewFoodBean. Each day whose key is present gets placeholder
 * beans for whichever of 早餐, 午餐 and 晚餐 it lacks, and its list is appended to foodList in weekday
 * order. The per-day lists, foodList, dateList and imgList all live on the info object that parser
 * creates and fills in place. Any other code stores msg in TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.NewFoodBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取一周食谱信息
 */
@HttpInlet("api/Baby_Recipe/index")
public class PostBabyFood extends BaseAsyPost<PostBabyFood.PostBabyFoodInfo> {

    /**
     * Public request fields; nothing in this class reads them.
     */
    public String school_id,time;

    /**
     * The callback goes straight to the base class; this class adds only the endpoint annotation,
     * the two fields and parser.
     */
    public PostBabyFood(AsyCallBack<PostBabyFood.PostBabyFoodInfo> back) {
        super(back);
    }

    /**
     * Creates a result only for code "200". On that path TOAST is not assigned, while the failure
     * path sets it from msg and returns null.
     */
    @Override
    protected PostBabyFood.PostBabyFoodInfo parser(JSONObject jobj) throws Exception {
        PostBabyFood.PostBabyFoodInfo mBean = null;
        // optString gives an empty string when code is absent, so such a reply fails this test and
        // yields null.
        if(jobj.optString("code").equals("200")){
            mBean = new PostBabyFood.PostBabyFoodInfo();
            mBean.msg = jobj.optString("msg");
            mBean.code = jobj.optString("code");

            // The success path expects data to be an object that carries "time" and any of the Mon
            // to Sun keys.
            JSONObject dataobj = jobj.optJSONObject("data");
            JSONArray time_array = dataobj.optJSONArray("time");
            // dateList is filled from "time" alone, apart from the weekday arrays, so its length
            // is whatever the reply sends and nothing here matches it to the number of groups in
            // foodList; a missing or empty "time" leaves it empty.
            if(time_array != null&&time_array.length()!=0){
                // Entries keep their array order, and optString turns a number entry into its
                // text.
                for (int j = 0; j < time_array.length(); j++) {
                    mBean.dateList.add(time_array.optString(j));
                }
            }

            // mCategoryArr holds 9 labels, with the previous-week and next-week labels at indexes
            // 0 and 8. Starting at 1 and stopping below length-1 = 8 therefore visits exactly
            // indexes 1 to 7, one per weekday, and changing the array's length changes how many
            // weekdays are read.
            for (int i = 1; i < mBean.mCategoryArr.length-1; i++) {
                // Each branch ties i to one weekday key and one per-day list, from 1 to Mon and
                // oneFoodList up to 7 to Sun and sevenFoodList. Apart from that the seven branches
                // run the same steps, so a change to one usually has to be made in all seven.
                if (i == 1){//星期一
                    // A missing key skips the day completely: it gets no placeholders and no entry
                    // in foodList. Later days then move up a place in foodList but keep their own
                    // group, so a reply with only Tue and Thu gives foodList two entries whose
                    // beans carry groups 2 and 4.
                    if(dataobj.has("Mon")){
                        JSONArray day_array = dataobj.optJSONArray("Mon");
                        // Holds the type_name of every real meal so the three standard meal types
                        // can be checked afterwards; a missing type_name becomes an empty string
                        // and matches none of them.
                        List<String> mealTypes = new ArrayList<>();
                        // An empty array is handled like a day with no meals and gets all three
                        // placeholders in the else branch.
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                // A fresh list is made for every meal before its pictures are
                                // read, so each bean's picarr is its own list; with one shared
                                // list every meal would end up holding every picture read. Once
                                // parsing ends, mBean.imgList points at the last real meal's list.
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                // group is the weekday index 1 to 7, the same position as that
                                // day's label in mCategoryArr.
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                // A missing or empty picarr leaves the meal with an empty, not
                                // null, picture list.
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                // Absent content, type_name or recipe_time fields come through
                                // optString as empty strings rather than null.
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                // This reads the same type_name the bean above was given, so the
                                // placeholder checks see exactly the types the beans carry.
                                mealTypes.add(meal_object.optString("type_name"));
                                // Real meals keep the order the reply gives them, and two meals
                                // with the same type_name are both kept.
                                mBean.oneFoodList.add(foodBean);
                            }
                            // Placeholders are appended after the real meals, always in 早餐, 午餐, 晚餐
                            // order. Example: a Mon array holding only one 午餐 entry yields the
                            // real lunch, then 早餐 and 晚餐 placeholders with content 未安排食谱, all
                            // three with group 1.
                            if(!mealTypes.contains("早餐")){
                                // Placeholder beans get no picarr or recipe_time, so those stay at
                                // whatever a new NewFoodBean starts with.
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.oneFoodList.add(foodBean);
                            }
                            // The three checks are independent, so any mix of missing types is
                            // covered. A day whose meals carry only type names other than these
                            // three ends up with its real meals plus all three placeholders.
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.oneFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.oneFoodList.add(foodBean2);
                            }
                        }else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.oneFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.oneFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.oneFoodList.add(foodBean2);
                        }
                        // The day list is added by reference, so the entry in foodList and
                        // oneFoodList are the same list object, and a change through one shows in
                        // the other.
                        mBean.foodList.add(mBean.oneFoodList);
                    }
                }else if (i == 2){//星期二
                    // Same steps as Monday, with key Tue, group 2 and twoFoodList.
                    if(dataobj.has("Tue")){
                        JSONArray day_array = dataobj.optJSONArray("Tue");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                mBean.twoFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.twoFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.twoFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.twoFoodList.add(foodBean2);
                            }
                        }
                        else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.twoFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.twoFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.twoFoodList.add(foodBean2);
                        }
                        // Tuesday's list lands at foodList index 1 only when Mon was present;
                        // without Mon it is index 0.
                        mBean.foodList.add(mBean.twoFoodList);
                    }
                }else if (i == 3){//星期三
                    // Same steps with key Wed, group 3 and threeFoodList.
                    if(dataobj.has("Wed")){
                        JSONArray day_array = dataobj.optJSONArray("Wed");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                mBean.threeFoodList.add(foodBean);
                            }
                            // Trace: a Wed array with one 早餐 and two 晚餐 entries keeps all three
                            // real beans, then adds one 午餐 placeholder, for four beans in
                            // threeFoodList.
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.threeFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.threeFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.threeFoodList.add(foodBean2);
                            }
                        }
                        else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.threeFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.threeFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.threeFoodList.add(foodBean2);
                        }
                        // Wednesday's position in foodList is its weekday index minus one, minus
                        // the number of earlier days missing from the reply; with Mon absent, for
                        // example, it sits at index 1.
                        mBean.foodList.add(mBean.threeFoodList);
                    }
                }else if (i == 4){//星期四
                    // Same steps with key Thu, group 4 and fourFoodList.
                    if(dataobj.has("Thu")){
                        JSONArray day_array = dataobj.optJSONArray("Thu");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                mBean.fourFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.fourFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.fourFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.fourFoodList.add(foodBean2);
                            }
                        }else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.fourFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.fourFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.fourFoodList.add(foodBean2);
                        }
                        mBean.foodList.add(mBean.fourFoodList);
                    }
                }else if (i == 5){//星期五
                    // Same steps with key Fri, group 5 and fiveFoodList.
                    if(dataobj.has("Fri")){
                        JSONArray day_array = dataobj.optJSONArray("Fri");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                // fiveFoodList collects Friday's real beans; the placeholder
                                // checks below look only at this day's mealTypes, not at other
                                // days.
                                mBean.fiveFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.fiveFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.fiveFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.fiveFoodList.add(foodBean2);
                            }
                        }else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.fiveFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.fiveFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.fiveFoodList.add(foodBean2);
                        }
                        mBean.foodList.add(mBean.fiveFoodList);
                    }
                }else if (i == 6){//星期六
                    // Same steps with key Sat, group 6 and sixFoodList.
                    if(dataobj.has("Sat")){
                        JSONArray day_array = dataobj.optJSONArray("Sat");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                mBean.sixFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.sixFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.sixFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.sixFoodList.add(foodBean2);
                            }
                        }else {
                            // Trace: an empty Sat array gives sixFoodList exactly three
                            // placeholder beans with group 6, in 早餐, 午餐, 晚餐 order.
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.sixFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.sixFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.sixFoodList.add(foodBean2);
                        }
                        mBean.foodList.add(mBean.sixFoodList);
                    }
                }else if (i == 7){//星期日
                    // Same steps with key Sun, group 7 and sevenFoodList; this is the last index
                    // the loop reaches.
                    if(dataobj.has("Sun")){
                        JSONArray day_array = dataobj.optJSONArray("Sun");
                        List<String> mealTypes = new ArrayList<>();
                        if(day_array.length()!=0){
                            for (int j = 0; j < day_array.length(); j++) {
                                mBean.imgList = new ArrayList<>();
                                JSONObject meal_object = day_array.optJSONObject(j);
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent(meal_object.optString("content"));
                                JSONArray img_array = meal_object.optJSONArray("picarr");
                                if(img_array != null&&img_array.length()!=0){
                                    for (int z = 0; z < img_array.length(); z++) {
                                        mBean.imgList.add(img_array.optString(z));
                                    }
                                }
                                foodBean.setPicarr(mBean.imgList);
                                foodBean.setType_name(meal_object.optString("type_name"));
                                foodBean.setRecipe_time(meal_object.optString("recipe_time"));

                                mealTypes.add(meal_object.optString("type_name"));

                                mBean.sevenFoodList.add(foodBean);
                            }
                            // The same three checks end every present day, Sunday included, so the
                            // last group in foodList also has all standard meal types.
                            if(!mealTypes.contains("早餐")){
                                NewFoodBean foodBean = new NewFoodBean();
                                foodBean.setGroup(i);
                                foodBean.setContent("未安排食谱");
                                foodBean.setType_name("早餐");
                                mBean.sevenFoodList.add(foodBean);
                            }
                            if(!mealTypes.contains("午餐")){
                                NewFoodBean foodBean1 = new NewFoodBean();
                                foodBean1.setGroup(i);
                                foodBean1.setContent("未安排食谱");
                                foodBean1.setType_name("午餐");
                                mBean.sevenFoodList.add(foodBean1);
                            }
                            if(!mealTypes.contains("晚餐")){
                                NewFoodBean foodBean2 = new NewFoodBean();
                                foodBean2.setGroup(i);
                                foodBean2.setContent("未安排食谱");
                                foodBean2.setType_name("晚餐");
                                mBean.sevenFoodList.add(foodBean2);
                            }
                        }else {
                            NewFoodBean foodBean = new NewFoodBean();
                            foodBean.setGroup(i);
                            foodBean.setContent("未安排食谱");
                            foodBean.setType_name("早餐");
                            mBean.sevenFoodList.add(foodBean);

                            NewFoodBean foodBean1 = new NewFoodBean();
                            foodBean1.setGroup(i);
                            foodBean1.setContent("未安排食谱");
                            foodBean1.setType_name("午餐");
                            mBean.sevenFoodList.add(foodBean1);

                            NewFoodBean foodBean2 = new NewFoodBean();
                            foodBean2.setGroup(i);
                            foodBean2.setContent("未安排食谱");
                            foodBean2.setType_name("晚餐");
                            mBean.sevenFoodList.add(foodBean2);
                        }

                        // Each weekday index adds at most one list. foodList therefore ends with
                        // as many entries as the reply has keys among Mon to Sun, in weekday order
                        // whatever order the keys had in the reply.
                        mBean.foodList.add(mBean.sevenFoodList);
                    }
                }
            }

        } else {
            // No info object exists on this path, so only TOAST records msg.
            TOAST = jobj.optString("msg");
        }
        // Null unless code was "200"; otherwise the bean with dateList, the per-day lists and
        // foodList filled.
        return mBean;
    }

    /**
     * Result holder that parser fills in place; the list fields start empty so parser can append
     * to them without creating them first.
     */
    public static class PostBabyFoodInfo{
        /**
         * Both are copied from the reply, and code is always "200" in a bean that parser returns.
         */
        public String code, msg;

        /**
         * A per-day list stays empty when its key is missing from the reply; when present it holds
         * real meals first, then placeholders.
         */
        public List<NewFoodBean> oneFoodList = new ArrayList<>();//星期一食谱的list
        public List<NewFoodBean> twoFoodList = new ArrayList<>();//星期二
        public List<NewFoodBean> threeFoodList = new ArrayList<>();//星期三
        public List<NewFoodBean> fourFoodList = new ArrayList<>();//星期四
        public List<NewFoodBean> fiveFoodList = new ArrayList<>();//星期五
        public List<NewFoodBean> sixFoodList = new ArrayList<>();//星期六
        public List<NewFoodBean> sevenFoodList = new ArrayList<>();//星期日
        /**
         * No initializer, so this stays null until the first real meal is parsed; afterwards it
         * refers to the last real meal's picture list, not to all pictures of the week.
         */
        public List<String> imgList;//图片路径集合

        //一周食谱集合，最多7组，每一组代表一天的食谱
        public List<List<NewFoodBean>> foodList = new ArrayList<>();
        //对应7组食谱列表对应的时间
        public List<String> dateList = new ArrayList<>();

        //给组件组添加数据
        public String[] mCategoryArr = {"上一周","星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日","下一周"};
    }
}
