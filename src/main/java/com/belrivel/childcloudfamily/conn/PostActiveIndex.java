/*
 * Requests one page of activities for the given baby, school and page number. On code "200" it
 * copies the message, code and paging numbers, and maps each element of data.data to an
 * ActivityBean. Any other code puts the server message in TOAST and returns null, so the callback
 * gets onFail with that text. activityBean is also used by PostActiveMySignUp.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.ActivityBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全校活动列表(分页)
 */
@HttpInlet("api/Active/index")
public class PostActiveIndex extends BaseAsyPost<PostActiveIndex.PostActiveIndexInfo> {

    /**
     * These three public fields become the form fields; any left null are not sent.
     */
    public String baby_id;

    public String school_id;

    public String page;

    @Override
    protected PostActiveIndexInfo parser(JSONObject t) throws Exception {
        PostActiveIndexInfo info = null;
        // optString turns a numeric 200 into "200" too, so either JSON form matches.
        if (t.optString("code").equals("200")) {
            info = new PostActiveIndexInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            // If data is missing on a 200 reply, the next line throws, and the base class reports
            // the parse-failure text.
            JSONObject jsonObject_data = t.optJSONObject("data");
            // optInt returns 0 for any missing paging key, so a reply without last_page reads as
            // 0.
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            // A missing or non-array data.data leaves activityBeanList empty rather than failing.
            JSONArray array = jsonObject_data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    info.activityBeanList.add(activityBean(array.optJSONObject(i)));
                }
            }
        } else {
            // Returning null makes the base call onFail with this server message.
            TOAST = t.optString("msg");
        }
        return info;
    }

    /**
     * optString returns an empty string for missing keys, so a bean never holds null for these
     * fields. A non-object array element gives a null object and throws, which the base reports as
     * a parse failure.
     */
    static ActivityBean activityBean(JSONObject object) {
        ActivityBean bean = new ActivityBean();
        bean.setId(object.optString("id"));
        bean.setTitle(object.optString("title"));
        bean.setPicurl(object.optString("picurl"));
        bean.setNum(object.optString("num"));
        bean.setStart_time(object.optString("start_time"));
        bean.setEnd_time(object.optString("end_time"));
        bean.setStatus(object.optString("status"));
        return bean;
    }

    public PostActiveIndex(AsyCallBack<PostActiveIndexInfo> back) {
        super(back);
    }

    public static class PostActiveIndexInfo {

        public String msg;
        public String code;
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;

        /**
         * Starts empty, so a successful reply with no activities still yields a non-null list.
         */
        public List<ActivityBean> activityBeanList = new ArrayList<>();

    }
}
