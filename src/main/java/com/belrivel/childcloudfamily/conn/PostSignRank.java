/*
 * Parses the api/class_task/signRank reply into a list of DakaRankBean rows, each with name,
 * picurl, sign_num, baby_id and ctid. A "200" code builds the PostSignRankInfo. Any other code
 * returns null and stores msg in TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.DakaRankBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/class_task/signRank")
public class PostSignRank extends BaseAsyPost<PostSignRank.PostSignRankInfo> {

    /**
     * The caller sets class_id and classTask_id, and parser does not read them.
     */
    public String class_id;
    public String classTask_id;

    @Override
    protected PostSignRankInfo parser(JSONObject jsonObject) throws Exception {
        PostSignRankInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostSignRankInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            // Rows keep the order of the data array, so any ranking order is the one the server
            // sent. A missing or empty array gives an empty list.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array == null || array.length() == 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);

                    DakaRankBean bean = new DakaRankBean();
                    bean.setName(object.optString("name"));
                    bean.setPicurl(object.optString("picurl"));
                    // sign_num stays a string, so a numeric 7 arrives as "7", and comparing values
                    // as text puts "10" before "7".
                    bean.setSign_num(object.optString("sign_num"));
                    bean.setBaby_id(object.optString("baby_id"));
                    bean.setCtid(object.optString("ctid"));
                    info.dakaRankBeanList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * The list starts empty and is never null.
     */
    public static class PostSignRankInfo {
        public List<DakaRankBean> dakaRankBeanList = new ArrayList<>();
        public String msg;
        public String code;
    }

    public PostSignRank(AsyCallBack<PostSignRankInfo> back) {
        super(back);
    }
}
