/*
 * Fetches one leave request, chosen by vacate_id, and copies the reply's data object into
 * PostVacateDetailsInfo. That covers the applicant, the teacher, the time span, type, status,
 * reason and attached pictures. The object is built only when code is "200"; otherwise null is
 * returned. msg goes into TOAST in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假详情
 */
@HttpInlet("api/vacate/getVacateDetails")
public class PostVacateDetails extends BaseAsyPost<PostVacateDetails.PostVacateDetailsInfo> {

    public String vacate_id;

    @Override
    protected PostVacateDetailsInfo parser(JSONObject t) throws Exception {
        PostVacateDetailsInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostVacateDetailsInfo();
            info.code = t.optString("code");
            // The reply's msg is kept under the name message, as in PostSpecialNoticeDetails,
            // while the list endpoints call it msg.
            info.message = t.optString("msg");

            JSONObject jsonObject = t.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.teacher_name = jsonObject.optString("teacher_name");
            info.teacher_id = jsonObject.optString("teacher_id");
            info.parent_name = jsonObject.optString("parent_name");
            info.headimg = jsonObject.optString("headimg");
            info.relation = jsonObject.optString("relation");
            info.create_time = jsonObject.optString("create_time");
            info.content = jsonObject.optString("content");
            // Start and end times are kept as the strings received, with no parsing, so their
            // format is whatever the reply holds.
            info.start_time = jsonObject.optString("start_time");
            info.end_time = jsonObject.optString("end_time");
            info.type = jsonObject.optString("type");
            info.status = jsonObject.optString("status");
            info.reason = jsonObject.optString("reason");

            // Pictures are appended in reply order to the preset list. A missing key or an empty
            // array leaves the list empty.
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

    public PostVacateDetails(AsyCallBack<PostVacateDetailsInfo> back) {
        super(back);
    }

    public static class PostVacateDetailsInfo {

        public String code;
        public String message;

        public String id;
        public String teacher_name;
        public String teacher_id;
        public String parent_name;
        public String headimg;
        public String relation;
        public String create_time;
        public String content;
        public String start_time;
        public String end_time;
        public String type;
        public String status;
        public String reason;
        /**
         * Initialised here because the parser only ever adds to it.
         */
        public List<String> picarr = new ArrayList<>();
    }
}
