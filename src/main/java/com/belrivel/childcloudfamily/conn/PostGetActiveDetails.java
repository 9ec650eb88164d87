/*
 * Fetches one activity's details from the api/Active/getActiveDetails path for the given active_id
 * and baby_id. On a "200" code, parser copies msg and code, then id, title, picurl, content,
 * start_time, end_time, num and status from the data object. A non-200 code returns null. TOAST is
 * set to msg in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("api/Active/getActiveDetails")
public class PostGetActiveDetails extends BaseAsyPost {
    public String active_id;
    public String baby_id;

    public PostGetActiveDetails(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetActiveDetailsInfo parser(JSONObject jsonObject) throws Exception {
        PostGetActiveDetailsInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostGetActiveDetailsInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // Every field is read with optString, so numeric values such as num arrive as text,
            // for example 12 becomes "12", and absent keys become "".
            info.id = jsonObject_data.optString("id");
            info.title = jsonObject_data.optString("title");
            info.picurl = jsonObject_data.optString("picurl");
            info.content = jsonObject_data.optString("content");
            info.start_time = jsonObject_data.optString("start_time");
            info.end_time = jsonObject_data.optString("end_time");
            info.num = jsonObject_data.optString("num");
            info.status = jsonObject_data.optString("status");
            TOAST = jsonObject.optString("msg");
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostGetActiveDetailsInfo {
        public String code;
        public String msg;
        public String id;
        public String title;
        public String picurl;
        public String content;
        public String start_time;
        public String end_time;
        public String num;
        public String status;

    }

}
