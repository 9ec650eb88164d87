/*
 * Lists the children linked to a user and marks which one is currently selected. On a "200" reply,
 * each entry of the data array becomes a BabyBean. Its checked flag is set when its baby_id equals
 * the id returned by BaseApplication.BasePreferences.readBabyId(). Other codes give null, with msg
 * in TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.bean.BabyBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的孩子
 */
@HttpInlet("api/user/myBaby")
public class PostUserMyBaby extends BaseAsyPost<PostUserMyBaby.PostUserMyBabyInfo> {

    public String user_id;

    @Override
    protected PostUserMyBabyInfo parser(JSONObject t) throws Exception {
        PostUserMyBabyInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostUserMyBabyInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            // Here data is itself an array, not a paged object as in the list endpoints.
            JSONArray array = t.optJSONArray("data");
            if (array != null && array.length() != 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject baby_object = array.optJSONObject(i);
                    BabyBean babyBean = new BabyBean();

                    babyBean.setAge(baby_object.optString("age"));
                    babyBean.setBaby_id(baby_object.optString("baby_id"));
                    babyBean.setBaby_name(baby_object.optString("baby_name"));
                    babyBean.setSchool_name(baby_object.optString("school_name"));
                    babyBean.setPicurl(baby_object.optString("picurl"));
                    babyBean.setClass_name(baby_object.optString("class_name"));

                    // This is a string comparison against the stored id. With a stored id of "12"
                    // and entries "12" and "15", only the first is checked. If readBabyId returned
                    // null, equals would give false and no entry would be checked.
                    if (baby_object.optString("baby_id").equals(BaseApplication.BasePreferences.readBabyId())) {
                        babyBean.setChecked(true);
                    } else {
                        babyBean.setChecked(false);
                    }

                    info.babyBeanList.add(babyBean);
                }

            }
        } else {
            TOAST = t.optString("msg");
        }
        return info;
    }

    public PostUserMyBaby(AsyCallBack<PostUserMyBabyInfo> back) {
        super(back);
    }

    public static class PostUserMyBabyInfo {
        public String msg;
        public String code;
        /**
         * Starts empty so a reply with no children still gives a usable list.
         */
        public List<BabyBean> babyBeanList = new ArrayList<>();
    }
}
