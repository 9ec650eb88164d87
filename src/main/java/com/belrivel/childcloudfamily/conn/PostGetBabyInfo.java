/*
 * Loads a baby's profile and linked parents from the api/Baby/getBabyInfo path. On a "200" code,
 * parser reads age, baby_name, picurl, sex, class_name and babybirthday from data.baby_info. It
 * then builds one RelationBean per parent from a doubly nested parent_list, in reply order. A
 * non-200 code sets TOAST to msg and returns null. TOAST is left alone on success.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.RelationBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/Baby/getBabyInfo")
public class PostGetBabyInfo extends BaseAsyPost {
    public String baby_id;

    public PostGetBabyInfo(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetBabyInfoInfo parser(JSONObject jsonObject) throws Exception {
        PostGetBabyInfoInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostGetBabyInfoInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // The profile fields sit one level down, under data.baby_info, not directly in data.
            JSONObject jsonObject_baby_info = jsonObject_data.optJSONObject("baby_info");
            info.age = jsonObject_baby_info.optString("age");
            info.baby_name = jsonObject_baby_info.optString("baby_name");
            info.picurl = jsonObject_baby_info.optString("picurl");
            info.sex = jsonObject_baby_info.optString("sex");
            info.class_name = jsonObject_baby_info.optString("class_name");
            info.babybirthday = jsonObject_baby_info.optString("babybirthday");
            // The parent array is nested twice. It is read from data.parent_list.parent_list, an
            // object under data that holds an array with the same key.
            JSONArray jsonArray = jsonObject_data.optJSONObject("parent_list").optJSONArray("parent_list");
            // A null or empty array leaves relationBeanList empty. The profile fields above are
            // kept.
            if ((jsonArray == null) || (jsonArray.length() == 0)) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject relation_object = jsonArray.optJSONObject(i);
                    RelationBean bean = new RelationBean();
                    bean.setRelation(relation_object.optString("relation"));
                    bean.setId(relation_object.optString("id"));
                    bean.setIs_family_manager(relation_object.optString("is_family_manager"));
                    bean.setParent_name(relation_object.optString("parent_name"));
                    bean.setTel(relation_object.optString("tel"));
                    info.relationBeanList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostGetBabyInfoInfo {
        public String code;
        public String msg;
        public String baby_name;
        public String picurl;
        public String sex;
        public String class_name;
        public String babybirthday;
        public String age;
        /**
         * Initialised empty, so a successful reply without parents still yields a usable list.
         */
        public List<RelationBean> relationBeanList = new ArrayList<>();

    }

}
