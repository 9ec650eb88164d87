/*
 * Builds a flat, grouped list of a school's week of recipes from the recipe-list response. parser
 * fills dateList from data.time, then walks mCategoryArr indexes 1 to 7 (Monday to Sunday). For
 * each day it adds one header FoodBean, then one FoodBean per entry of the matching Mon…Sun array,
 * or a single placeholder bean when that array is empty. Every bean carries its day index as its
 * group, which ties each dish row to its header. Any code other than "200" returns null and sets
 * only TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.CategoryBean;
import com.belrivel.childcloudfamily.bean.FoodBean;
import com.belrivel.childcloudfamily.bean.NoticeIndexBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 宝宝食谱列表接口
 */

@HttpInlet("api/Baby_Recipe/index")
public class PostBabyRecipeIndex extends BaseAsyPost<PostBabyRecipeIndex.PostBabyRecipeIndexInfo> {
    public String school_id;// String 学校ID
    /**
     * Caller-set week value; parser does not read it.
     */
    public String time;// String 星期时间


    public PostBabyRecipeIndex(AsyCallBack<PostBabyRecipeIndexInfo> back) {
        super(back);
    }

    @Override
    protected PostBabyRecipeIndexInfo parser(JSONObject o) throws Exception {
        // Stays null unless the response code is "200", so a failed call yields a null info.
        PostBabyRecipeIndexInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostBabyRecipeIndexInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            // On success data is read without a null check, so it has to be present for the time
            // and day arrays to be read.
            final JSONObject item = o.optJSONObject("data");
            JSONArray time_array = item.optJSONArray("time");
            // A missing or empty time array leaves dateList empty; see the index rule below for
            // what that means for the day loop.
            if (time_array != null && time_array.length() != 0) {
                for (int i = 0; i < time_array.length(); i++) {
                    info.dateList.add(time_array.optString(i));
                }
            }
            // mCategoryArr has 9 entries, so i runs from 1 to 7 and skips the first and last
            // titles ("上一周" and "下一周"). For example, i = 3 gives the title "星期三", the date
            // dateList.get(2) and group 3.
            for (int i = 1; i < info.mCategoryArr.length - 1; i++) {
                FoodBean bean = new FoodBean();
                // Only header beans get setGroupHeader(true). Recipe beans share the header's group
                // number but keep the default flag.
                bean.setGroupHeader(true);
                // The group number is the day index 1 to 7, shared by the header and by every dish
                // or placeholder bean added for that day.
                bean.setGroup(i);
                bean.setGroupTitle(info.mCategoryArr[i]);
                // This call needs at least seven dates from data.time. With fewer, get throws
                // IndexOutOfBoundsException and parsing stops. For example, five dates fail at i =
                // 6.
                bean.setTime(info.dateList.get(i - 1));
                info.mFoodList.add(bean);

                // Each value of i maps to one fixed JSON key: 1 Mon, 2 Tue, 3 Wed, 4 Thu, 5 Fri, 6
                // Sat, 7 Sun.
                if (i == 1) {
                    // When the day key is absent altogether, the header is still added but nothing
                    // follows it. Only a present but empty array produces the placeholder bean.
                    if (item.has("Mon")) {
                        JSONArray array_mon = item.optJSONArray("Mon");
                        if (array_mon.length() != 0) {
                            // Dish beans keep the default header flag and set only group plus the
                            // four copied fields, in array order. A key missing from an entry
                            // becomes an empty string.
                            for (int k = 0; k < array_mon.length(); k++) {
                                JSONObject item_mon = array_mon.optJSONObject(k);
                                FoodBean bean_mon = new FoodBean();
                                bean_mon.setGroup(i);
                                bean_mon.setContent(item_mon.optString("content"));
                                bean_mon.setPicarr(item_mon.optString("picarr"));
                                bean_mon.setType_name(item_mon.optString("type_name"));
                                bean_mon.setRecipe_time(item_mon.optString("recipe_time"));
                                info.mFoodList.add(bean_mon);
                            }
                        } else {
                            // The placeholder row has fixed text meaning no recipe is arranged and
                            // BaseAsyPost.SERVER as its picture value, so an empty day still
                            // contributes one bean after its header.
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 2) {
                    // The branches for Tue through Sun repeat the Monday logic with groups 2 to 7.
                    // Any change to how beans are filled has to be made in all seven branches to
                    // keep the days consistent.
                    if (item.has("Tue")) {
                        JSONArray array_tue = item.optJSONArray("Tue");
                        if (array_tue.length() != 0) {
                            for (int k = 0; k < array_tue.length(); k++) {
                                JSONObject item_tue = array_tue.optJSONObject(k);
                                FoodBean bean_tue = new FoodBean();
                                bean_tue.setGroup(i);
                                bean_tue.setContent(item_tue.optString("content"));
                                bean_tue.setPicarr(item_tue.optString("picarr"));
                                bean_tue.setType_name(item_tue.optString("type_name"));
                                bean_tue.setRecipe_time(item_tue.optString("recipe_time"));
                                info.mFoodList.add(bean_tue);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 3) {
                    if (item.has("Wed")) {
                        JSONArray array_wed = item.optJSONArray("Wed");
                        if (array_wed.length() != 0) {
                            for (int k = 0; k < array_wed.length(); k++) {
                                JSONObject item_wed = array_wed.optJSONObject(k);
                                FoodBean bean_wed = new FoodBean();
                                bean_wed.setGroup(i);
                                bean_wed.setContent(item_wed.optString("content"));
                                bean_wed.setPicarr(item_wed.optString("picarr"));
                                bean_wed.setType_name(item_wed.optString("type_name"));
                                bean_wed.setRecipe_time(item_wed.optString("recipe_time"));
                                info.mFoodList.add(bean_wed);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 4) {
                    if (item.has("Thu")) {
                        JSONArray array_thu = item.optJSONArray("Thu");
                        if (array_thu.length() != 0) {
                            for (int k = 0; k < array_thu.length(); k++) {
                                JSONObject item_thu = array_thu.optJSONObject(k);
                                FoodBean bean_thu = new FoodBean();
                                bean_thu.setGroup(i);
                                bean_thu.setContent(item_thu.optString("content"));
                                bean_thu.setPicarr(item_thu.optString("picarr"));
                                bean_thu.setType_name(item_thu.optString("type_name"));
                                bean_thu.setRecipe_time(item_thu.optString("recipe_time"));
                                info.mFoodList.add(bean_thu);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 5) {
                    if (item.has("Fri")) {
                        JSONArray array_fri = item.optJSONArray("Fri");
                        if (array_fri.length() != 0) {
                            for (int k = 0; k < array_fri.length(); k++) {
                                JSONObject item_fri = array_fri.optJSONObject(k);
                                FoodBean bean_fri = new FoodBean();
                                bean_fri.setGroup(i);
                                bean_fri.setContent(item_fri.optString("content"));
                                bean_fri.setPicarr(item_fri.optString("picarr"));
                                bean_fri.setType_name(item_fri.optString("type_name"));
                                bean_fri.setRecipe_time(item_fri.optString("recipe_time"));
                                info.mFoodList.add(bean_fri);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 6) {
                    if (item.has("Sat")) {
                        JSONArray array_sat = item.optJSONArray("Sat");
                        if (array_sat.length() != 0) {
                            for (int k = 0; k < array_sat.length(); k++) {
                                JSONObject item_sat = array_sat.optJSONObject(k);
                                FoodBean bean_sat = new FoodBean();
                                bean_sat.setGroup(i);
                                bean_sat.setContent(item_sat.optString("content"));
                                bean_sat.setPicarr(item_sat.optString("picarr"));
                                bean_sat.setType_name(item_sat.optString("type_name"));
                                bean_sat.setRecipe_time(item_sat.optString("recipe_time"));
                                info.mFoodList.add(bean_sat);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                } else if (i == 7) {
                    if (item.has("Sun")) {
                        JSONArray array_sun = item.optJSONArray("Sun");
                        if (array_sun.length() != 0) {
                            for (int k = 0; k < array_sun.length(); k++) {
                                JSONObject item_sun = array_sun.optJSONObject(k);
                                FoodBean bean_sun = new FoodBean();
                                bean_sun.setGroup(i);
                                bean_sun.setContent(item_sun.optString("content"));
                                bean_sun.setPicarr(item_sun.optString("picarr"));
                                bean_sun.setType_name(item_sun.optString("type_name"));
                                bean_sun.setRecipe_time(item_sun.optString("recipe_time"));
                                info.mFoodList.add(bean_sun);
                            }
                        } else {
                            FoodBean bean_none = new FoodBean();
                            bean_none.setGroup(i);
                            bean_none.setContent("未安排食谱");
                            bean_none.setPicarr(BaseAsyPost.SERVER);
                            info.mFoodList.add(bean_none);
                        }

                    }
                }
            }

        } else {
            // On failure, no list is built and msg goes only to the inherited TOAST field.
            TOAST = o.optString("msg");
        }
        return info;
    }

    public static class PostBabyRecipeIndexInfo {

        public String msg;
        public String code;// 200
        /**
         * Filled in response order from data.time. Index 0 is used as Monday's date, at i = 1, and
         * index 6 as Sunday's date.
         */
        public List<String> dateList = new ArrayList<>();
        public List<NoticeIndexBean> noticeList = new ArrayList<>();//列表
        /**
         * Headers and dishes are interleaved in one list: day 1's header, its dishes or
         * placeholder, then day 2's header, and so on through day 7.
         */
        public List<FoodBean> mFoodList = new ArrayList<>();//列表
        public List<CategoryBean> mCategoryList = new ArrayList<>();//列表
        /**
         * Indexes 1 to 7 serve as the day titles and also as the group numbers. Indexes 0 and 8
         * are never reached by the parse loop.
         */
        public String[] mCategoryArr = {"上一周", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日", "下一周"};

    }
}
