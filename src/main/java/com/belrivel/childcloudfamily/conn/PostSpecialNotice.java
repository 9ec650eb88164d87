/*
 * Fetches one page of special notices and turns the JSON reply into a PostSpecialNoticeInfo. The
 * parser builds a result only when the reply's code string is "200". Otherwise it returns null and
 * stores the reply's msg in the inherited TOAST field. On success it copies the paging counters
 * from the data object and maps each entry of the nested data array to a RemindBean with its
 * picture URLs.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.RemindBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特殊通知
 */
@HttpInlet("api/Special_Notice/index")
public class PostSpecialNotice extends BaseAsyPost<PostSpecialNotice.PostSpecialNoticeInfo> {

    public String user_id;

    public String baby_id;

    public String page;

    public String status;

    @Override
    protected PostSpecialNoticeInfo parser(JSONObject t) throws Exception {
        PostSpecialNoticeInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostSpecialNoticeInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            JSONObject jsonObject_data = t.optJSONObject("data");
            // optInt gives 0 for any paging counter that is absent, so a missing total reads as 0.
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            JSONArray array = jsonObject_data.optJSONArray("data");

            // optJSONArray returns null when data is missing or is not an array; that case and an
            // empty array both leave remindList empty.
            if (array != null && array.length() != 0) {

                for (int i = 0; i < array.length(); i++) {
                    // A fresh list is made for every entry, so each RemindBean gets its own
                    // picture list. After the loop, remind_urlList holds only the last entry's
                    // list.
                    info.remind_urlList = new ArrayList<>();

                    JSONObject remind_object = array.optJSONObject(i);
                    RemindBean remindBean = new RemindBean();

                    remindBean.setStatus(remind_object.optString("status"));
                    remindBean.setContent(remind_object.optString("content"));
                    remindBean.setCreate_time(remind_object.optString("create_time"));
                    remindBean.setHeadimg(remind_object.optString("headimg"));
                    remindBean.setId(remind_object.optString("id"));
                    remindBean.setParent_name(remind_object.optString("parent_name"));
                    remindBean.setReason(remind_object.optString("reason"));
                    remindBean.setRelation(remind_object.optString("relation"));
                    remindBean.setTeacher_name(remind_object.optString("teacher_name"));

                    JSONArray picture_array = remind_object.optJSONArray("picarr");
                    if (picture_array != null && picture_array.length() != 0) {
                        for (int j = 0; j < picture_array.length(); j++) {
                            info.remind_urlList.add(picture_array.optString(j));
                            // This runs once per picture with the same list, so the bean ends up
                            // holding all of that entry's URLs. An entry with no pictures never
                            // calls setPicarr.
                            remindBean.setPicarr(info.remind_urlList);
                        }
                    }
                    info.remindList.add(remindBean);
                }
            }

        } else {
            TOAST = t.optString("msg");
        }


        return info;
    }

    public PostSpecialNotice(AsyCallBack<PostSpecialNoticeInfo> back) {
        super(back);
    }

    public static class PostSpecialNoticeInfo {

        public String msg;
        public String code;
        public int last_page;
        public int current_page;
        public int total;
        public int per_page;

        /**
         * Starts empty so callers can read it even when the page has no entries.
         */
        public List<RemindBean> remindList = new ArrayList<>();
        public List<String> remind_urlList;

    }
}
