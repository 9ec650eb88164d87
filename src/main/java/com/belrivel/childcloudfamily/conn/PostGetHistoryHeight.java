/*
 * Loads a child's height history from "api/Baby_Growth_Archives/getHistoryHeight". When the string
 * "code" is "200", the parser turns each element of the top-level data array into a
 * HighHistoryBean holding age, create_time and height as strings. Any other code returns null.
 * TOAST is set from "msg" in both cases.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.HighHistoryBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成长档案
 */
@HttpInlet("api/Baby_Growth_Archives/getHistoryHeight")
public class PostGetHistoryHeight extends BaseAsyPost<PostGetHistoryHeight.PostGetHistoryHeightInfo> {

    /**
     * The only value the caller fills: the child whose history is requested.
     */
    public String baby_id;

    public PostGetHistoryHeight(AsyCallBack<PostGetHistoryHeightInfo> back) {
        super(back);
    }

    @Override
    protected PostGetHistoryHeightInfo parser(JSONObject o) throws Exception {
        PostGetHistoryHeightInfo info = null;
        if (o.optString("code").equals("200")) {
            info = new PostGetHistoryHeightInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");

            // Here data is read as an array directly under the root, not as an object holding
            // paging numbers.
            JSONArray jsonArray_data = o.optJSONArray("data");
            // A missing or empty array yields an Info with an empty list rather than null.
            if (jsonArray_data==null || jsonArray_data.length()==0) {

            }else {
                for (int i = 0; i < jsonArray_data.length(); i++) {
                    JSONObject jsonObject_height = jsonArray_data.optJSONObject(i);
                    // Values are kept as strings exactly as sent; no number parsing is done.
                    HighHistoryBean highHistoryBean = new HighHistoryBean();
                    highHistoryBean.setAge(jsonObject_height.optString("age"));
                    highHistoryBean.setCreate_time(jsonObject_height.optString("create_time"));
                    highHistoryBean.setHeight(jsonObject_height.optString("height"));
                    info.heightHistoryList.add(highHistoryBean);
                }
            }

            // The server message reaches TOAST on success as well as failure.
            TOAST = o.optString("msg");

        }else {
            TOAST = o.optString("msg");
        }
        return info;
    }

    /**
     * Null is returned instead of this holder when the code is not "200"; on success the list is
     * never null.
     */
    public static class PostGetHistoryHeightInfo {

        public String msg;
        public String code;
        public List<HighHistoryBean> heightHistoryList = new ArrayList<>();
    }
}
