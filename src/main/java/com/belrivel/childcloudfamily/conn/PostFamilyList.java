/*
 * Loads a baby's name and family members from the api/baby/familyList path. On a "200" code,
 * parser reads data.baby_info.baby_name. It then maps each element of data.parent_list to a
 * RelationBean with relation, id, is_family_manager, parent_name and tel, in reply order. A
 * non-200 code sets TOAST to msg and returns null. TOAST is not touched on success.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.RelationBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/baby/familyList")
public class PostFamilyList extends BaseAsyPost {
    public String baby_id;

    public PostFamilyList(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostFamilyListInfo parser(JSONObject jsonObject) throws Exception {
        PostFamilyListInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostFamilyListInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // getJSONObject, unlike the opt calls, throws a JSONException when baby_info is
            // absent. parser declares Exception, so that error leaves parser instead of producing
            // an info.
            JSONObject baby_info = jsonObject_data.getJSONObject("baby_info");
            info.baby_name = baby_info.optString("baby_name");
            JSONArray jsonArray = jsonObject_data.optJSONArray("parent_list");
            // A null or empty parent_list keeps relationBeanList empty, but baby_name is already
            // set.
            if ((jsonArray == null) || (jsonArray.length() == 0)) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject family_object = jsonArray.optJSONObject(i);
                    RelationBean bean = new RelationBean();
                    bean.setRelation(family_object.optString("relation"));
                    bean.setId(family_object.optString("id"));
                    bean.setIs_family_manager(family_object.optString("is_family_manager"));
                    bean.setParent_name(family_object.optString("parent_name"));
                    bean.setTel(family_object.optString("tel"));
                    info.relationBeanList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostFamilyListInfo {
        public String code;
        public String msg;
        /**
         * Created empty, so it is never null on a successful parse.
         */
        public List<RelationBean> relationBeanList = new ArrayList<>();
        public String baby_name;

    }

}
