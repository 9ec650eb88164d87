/*
 * Fetches the activities the given baby has signed up for, without paging. On code "200" the
 * top-level data array is mapped through PostActiveIndex.activityBean into mySignList. Any other
 * code sets TOAST and returns null, so the callback gets onFail with the server message.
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
 * 我的报名(不分页, data 为活动数组)
 */
@HttpInlet("api/Active/mySignUp")
public class PostActiveMySignUp extends BaseAsyPost<PostActiveMySignUp.PostActiveMySignUpInfo> {

    public String baby_id;

    @Override
    protected PostActiveMySignUpInfo parser(JSONObject t) throws Exception {
        PostActiveMySignUpInfo info = null;
        if (t.optString("code").equals("200")) {
            info = new PostActiveMySignUpInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            // Here data itself is the array, unlike the nested data.data used by the paged list. A
            // missing array leaves mySignList empty.
            JSONArray array = t.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Reusing the shared mapper keeps both activity lists filled from the same
                    // JSON keys.
                    info.mySignList.add(PostActiveIndex.activityBean(array.optJSONObject(i)));
                }
            }
        } else {
            // A null result sends this message to onFail.
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostActiveMySignUp(AsyCallBack<PostActiveMySignUpInfo> back) {
        super(back);
    }

    public static class PostActiveMySignUpInfo {

        public String msg;
        public String code;

        public List<ActivityBean> mySignList = new ArrayList<>();

    }
}
