/*
 * Fetches one child's attendance details for a given day from "api/Sign/getDaySignInfo". When the
 * string "code" is "200", the parser reads time and status from data, then four sub-objects: a
 * missed punch, leave, sign-in and sign-out. part() substitutes an empty object for any that is
 * missing, so every field read from it becomes "". Any other code returns null and only sets
 * TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 用户考勤记录详情
 */
@HttpInlet("api/Sign/getDaySignInfo")
public class PostGetDaySignInfo extends BaseAsyPost<PostGetDaySignInfo.PostGetDaySignInfoInfo> {


    /**
     * Values the caller fills for the request: the child and the date, split into year, month and
     * day strings.
     */
    public String baby_id;
    public String year;
    public String month;
    public String day;
    public PostGetDaySignInfo(AsyCallBack<PostGetDaySignInfoInfo> back) {
        super(back);
    }

    @Override
    protected PostGetDaySignInfoInfo parser(JSONObject o) throws Exception {
        PostGetDaySignInfoInfo info = null;
        // On success TOAST is not written; only the failure branch sets it.
        if (o.optString("code").equals("200")) {
            info = new PostGetDaySignInfoInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            JSONObject jsonObject_data = o.optJSONObject("data");

            info.time = jsonObject_data.optString("time");
            info.status = jsonObject_data.optString("status");
            //noSignInfo
            JSONObject jsonObject_noSignInfo = part(jsonObject_data, "noSignInfo");
            info.info = jsonObject_noSignInfo.optString("info");
            //vacateInfo
            JSONObject jsonObject_vacateInfo = part(jsonObject_data, "vacateInfo");
            info.user = jsonObject_vacateInfo.optString("user");
            info.content = jsonObject_vacateInfo.optString("content");
            //signInInfo
            JSONObject jsonObject_signInInfo = part(jsonObject_data, "signInInfo");
            info.in_time = jsonObject_signInInfo.optString("in_time");
            // The sign-in "user" and "remarks" go to enter_user and enter_remarks, so they do not
            // overwrite the leave user or the sign-out remarks.
            info.enter_user = jsonObject_signInInfo.optString("user");
            info.enter_remarks = jsonObject_signInInfo.optString("remarks");
            //signOutInfo
            JSONObject jsonObject_SignOutInfo = part(jsonObject_data, "signOutInfo");
            // Sign-out keys are read from their own sub-object; every field here is "" when the
            // day has no sign-out.
            info.user_name = jsonObject_SignOutInfo.optString("user_name");
            info.out_time = jsonObject_SignOutInfo.optString("out_time");
            info.is_register = jsonObject_SignOutInfo.optString("is_register");
            info.tel = jsonObject_SignOutInfo.optString("tel");
            info.is_sure = jsonObject_SignOutInfo.optString("is_sure");
            info.relation = jsonObject_SignOutInfo.optString("relation");
            info.remarks = jsonObject_SignOutInfo.optString("remarks");


        }else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    /**
     * The day's part of that name, or an empty one when the day has none (no missed punch, leave
     * or sign-out).
     */
    private static JSONObject part(JSONObject data, String name) {
        JSONObject part = data.optJSONObject(name);
        // The substitute is a new, empty object each call, so nothing is shared between parts.
        return part == null ? new JSONObject() : part;
    }

    /**
     * A flat holder for every part of the day. Fields from an absent part are "" rather than null,
     * so callers test for empty strings.
     */
    public static class PostGetDaySignInfoInfo {

        public String code;
        public String msg;


        public String time;//时间
        public String status;//打卡状态


        //漏卡
        public String info;

        //请假
        public String user;
        public String content;//请假内容


        //入园打卡
        public String in_time;
        public String enter_user;
        public String enter_remarks;
        //离园打卡
        public String user_name;
        public String out_time;
        public String is_register;
        public String tel;
        public String is_sure;
        public String relation;
        public String remarks;




    }
}
