/*
 * Loads a child's weight history from "api/Baby_Growth_Archives/getHistoryWeight". When the string
 * "code" is "200", the parser maps each element of the top-level data array to a WeightHistoryBean
 * holding age, create_time and weight as strings. Any other code returns null. TOAST is set from
 * "msg" on both branches.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.WeightHistoryBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成长档案
 */
@HttpInlet("api/Baby_Growth_Archives/getHistoryWeight")
public class PostGetHistoryWeight extends BaseAsyPost<PostGetHistoryWeight.PostGetHistoryWeightInfo> {

    /**
     * The only value the caller fills: the child whose history is requested.
     */
    public String baby_id;

    public PostGetHistoryWeight(AsyCallBack<PostGetHistoryWeightInfo> back) {
        super(back);
    }

    @Override
    protected PostGetHistoryWeightInfo parser(JSONObject o) throws Exception {
        PostGetHistoryWeightInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostGetHistoryWeightInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            // data is read as a bare array at the root; there are no paging numbers in this
            // response.
            JSONArray jsonArray_data = o.optJSONArray("data");
            // A missing or empty array still gives a non-null Info whose list is empty.
            if (jsonArray_data==null || jsonArray_data.length()==0) {

            }else {
                for (int i = 0; i < jsonArray_data.length(); i++) {
                    JSONObject jsonObject_weight = jsonArray_data.optJSONObject(i);
                    // The weight is stored as the string the server sent, with no parsing or unit
                    // conversion.
                    WeightHistoryBean weightHistoryBean = new WeightHistoryBean();
                    weightHistoryBean.setAge(jsonObject_weight.optString("age"));
                    weightHistoryBean.setCreate_time(jsonObject_weight.optString("create_time"));
                    weightHistoryBean.setWeight(jsonObject_weight.optString("weight"));
                    info.weightHistoryList.add(weightHistoryBean);
                }
            }

            // TOAST receives the message even when parsing succeeds.
            TOAST = o.optString("msg");

        }else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    /**
     * Null is returned instead of this holder when the code is not "200"; on success
     * weightHistoryList is never null.
     */
    public static class PostGetHistoryWeightInfo {

        public String msg;
        public String code;
        public List<WeightHistoryBean> weightHistoryList = new ArrayList<>();
    }
}
