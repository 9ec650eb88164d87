/*
 * Fetches the details of one special notice, chosen by notice_id, and maps the reply's data object
 * into the flat fields of PostSpecialNoticeDetailsInfo. A result is built only when code is "200";
 * any other code gives null. TOAST receives the reply's msg in both branches.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特殊通知详情
 */
@HttpInlet("api/Special_Notice/getSpecialNoticeDetails")
public class PostSpecialNoticeDetails extends BaseAsyPost<PostSpecialNoticeDetails.PostSpecialNoticeDetailsInfo> {

    public String notice_id;

    @Override
    protected PostSpecialNoticeDetailsInfo parser(JSONObject t) throws Exception {
        PostSpecialNoticeDetailsInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostSpecialNoticeDetailsInfo();
            info.code = t.optString("code");
            // The reply's msg is stored under the name message here, while the list endpoint's
            // result calls it msg.
            info.message = t.optString("msg");

            JSONObject jsonObject = t.optJSONObject("data");
            info.teacher_name = jsonObject.optString("teacher_name");
            info.parent_name = jsonObject.optString("parent_name");
            info.headimg = jsonObject.optString("headimg");
            info.relation = jsonObject.optString("relation");
            info.create_time = jsonObject.optString("create_time");
            info.content = jsonObject.optString("content");
            info.status = jsonObject.optString("status");
            info.reason = jsonObject.optString("reason");

            // Picture URLs are appended in reply order. A missing or empty picarr leaves the
            // preset empty list as it is.
            JSONArray picture_array = jsonObject.optJSONArray("picarr");
            if (picture_array != null && picture_array.length() != 0) {
                for (int j = 0; j < picture_array.length(); j++) {
                    info.picarr.add(picture_array.optString(j));
                }
            }
            TOAST = t.optString("msg");
        } else {
            TOAST = t.optString("msg");
        }

        return info;
    }

    public PostSpecialNoticeDetails(AsyCallBack<PostSpecialNoticeDetailsInfo> back) {
        super(back);
    }

    public static class PostSpecialNoticeDetailsInfo {
        public String code;
        public String message;
        public String status;

        public String teacher_name;
        public String parent_name;
        public String headimg;
        public String relation;
        public String create_time;
        public String content;
        /**
         * Created up front so it is never null, even when the reply has no pictures.
         */
        public List<String> picarr = new ArrayList<>();
        public String reason;
    }
}
