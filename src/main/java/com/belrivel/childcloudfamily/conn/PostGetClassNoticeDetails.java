/*
 * Fetches a class notice for a user from the api/class_notice/getClassNoticeDetails path. On a
 * "200" code, parser copies content, name, headimg and create_time from data. It then collects the
 * picurl array into a list of strings, in reply order. A non-200 code returns null. TOAST is set
 * to msg in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/class_notice/getClassNoticeDetails")
public class PostGetClassNoticeDetails extends BaseAsyPost {
    public String notice_id;
    public String user_id;

    public PostGetClassNoticeDetails(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetClassNoticeDetailsInfo parser(JSONObject jsonObject) throws Exception {
        PostGetClassNoticeDetailsInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostGetClassNoticeDetailsInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            info.content = jsonObject_data.optString("content");
            info.name = jsonObject_data.optString("name");
            info.headimg = jsonObject_data.optString("headimg");
            info.create_time = jsonObject_data.optString("create_time");
            // picurl here is a JSON array of strings, not a single string as in most sibling
            // replies.
            JSONArray jsonArray = jsonObject_data.optJSONArray("picurl");
            // A missing picurl, or an empty array, leaves the list empty.
            if (jsonArray == null || jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read as a string, so an array of two URLs gives a two-item
                    // list in the same order.
                    info.picurl.add(jsonArray.optString(i));
                }
            }
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostGetClassNoticeDetailsInfo {
        public String code;
        public String msg;
        public String content;
        public String name;
        public String headimg;
        public String create_time;
        /**
         * Starts empty, so a notice without pictures gives an empty list rather than null.
         */
        public List<String> picurl = new ArrayList<>();

    }

}
