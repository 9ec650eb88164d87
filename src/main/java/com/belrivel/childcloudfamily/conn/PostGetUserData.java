/*
 * Requests account details for the given members and maps each data element to a UserDataBean with
 * headimg, huanXinId, nickName and uid. Unlike most requests here, a successful parse keeps only
 * the list and no msg or code. An empty or missing data array gives an empty list. A code other
 * than "200" puts msg in TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.UserDataBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查寻用户账号信息
 */
@HttpInlet("tapi/communicate/getUsersData")
public class PostGetUserData extends BaseAsyPost<PostGetUserData.PostGetUserDataInfo> {
    public String members;
    public PostGetUserData(AsyCallBack<PostGetUserDataInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetUserDataInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostGetUserDataInfo info = new PostGetUserDataInfo();
            JSONArray parent_list = o.optJSONArray("data");
            if (parent_list != null && parent_list.length() != 0) {
                for (int i = 0; i < parent_list.length(); i++) {
                    JSONObject parent_object = parent_list.optJSONObject(i);
                    UserDataBean bean = new UserDataBean();
                    bean.setHeadimg(parent_object.optString("headimg"));
                    bean.setHuanXinId(parent_object.optString("huanXinId"));
                    bean.setNickName(parent_object.optString("nickName"));
                    bean.setUid(parent_object.optString("uid"));
                    info.userDataList.add(bean);
                }
            }
            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }
    }

    /**
     * This class holds only the list, with no msg or code to check, so a non-null result is the
     * only sign of success.
     */
    public static class PostGetUserDataInfo {
        // 查寻家长
        public List<UserDataBean> userDataList = new ArrayList<>();

    }
}
