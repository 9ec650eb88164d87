/*
 * Maps the api/Relation/getList reply onto PostRelationGetListInfo. A "200" code yields the info
 * with msg, code and one ChooseRelationBean for each element of the top-level data array. Any
 * other code returns null and puts msg into TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.ChooseRelationBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the relation choices as id and name. It sends no request fields.
 */
@HttpInlet("api/Relation/getList")
public class PostRelationGetList extends BaseAsyPost<PostRelationGetList.PostRelationGetListInfo> {

    @Override
    protected PostRelationGetListInfo parser(JSONObject jsonObject) throws Exception {
        PostRelationGetListInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostRelationGetListInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            // A missing or empty data array returns info with an empty relationListBeanList rather
            // than null. Callers can therefore tell a failed reply, which gives null, from an
            // empty list of choices.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array == null || array.length() == 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be an object, and an absent id or name becomes "".
                    JSONObject object = array.optJSONObject(i);

                    ChooseRelationBean bean = new ChooseRelationBean();
                    bean.setId(object.optString("id"));
                    bean.setName(object.optString("name"));
                    info.relationListBeanList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * The list is created up front, so it is never null.
     */
    public static class PostRelationGetListInfo {
        public List<ChooseRelationBean> relationListBeanList = new ArrayList<>();
        public String msg;
        public String code;
    }

    public PostRelationGetList(AsyCallBack<PostRelationGetListInfo> back) {
        super(back);
    }
}
