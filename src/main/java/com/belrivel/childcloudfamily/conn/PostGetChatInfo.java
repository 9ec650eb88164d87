/*
 * Builds a single contact list for a chat screen from the api/Chat_Tx/getChatInfo path. On a "200"
 * code, parser flattens groups and friends into one ArrayList of ContactDataBean. Type 1 entries
 * are section headers that carry a letter, and type 2 entries are rows. The first header, labelled
 * "群聊", is followed by group rows. Each userList entry then adds a header with its key and its
 * friends below it. A non-200 code sets TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.ContactDataBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/Chat_Tx/getChatInfo")
public class PostGetChatInfo extends BaseAsyPost {
    public String user_id;
    public String baby_id;

    public PostGetChatInfo(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetChatInfoInfo parser(JSONObject jsonObject) throws Exception {
        PostGetChatInfoInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostGetChatInfoInfo();
            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
            // The group header is added before groupList is checked, so it is always the first
            // entry, even when there are no groups.
            ContactDataBean groupHeader = new ContactDataBean();
            groupHeader.setType(1);
            groupHeader.setLetter("群聊");
            info.mArrayList.add(groupHeader);
            JSONArray jsonArray = jsonObject_data.optJSONArray("groupList");
            if ((jsonArray == null) || (jsonArray.length() == 0)) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject groupList_object = jsonArray.optJSONObject(i);
                    // Group rows keep Name, FaceUrl and TxGroupId and are tagged "group" so they
                    // can be told apart from friend rows, which are tagged "friend".
                    ContactDataBean groupBean = new ContactDataBean();
                    groupBean.setType(2);
                    groupBean.setName(groupList_object.optString("Name"));
                    groupBean.setFaceUrl(groupList_object.optString("FaceUrl"));
                    groupBean.setTxGroupId(groupList_object.optString("TxGroupId"));
                    groupBean.setFrom("group");
                    info.mArrayList.add(groupBean);
                }
            }
            // Sample trace: two groups plus one userList entry with key "A" and three friends give
            // 1 + 2 + 1 + 3 = 7 list entries, in that order.
            JSONArray userList_array = jsonObject_data.optJSONArray("userList");
            if ((userList_array == null) || (userList_array.length() == 0)) {

            } else {
                for (int i = 0; i < userList_array.length(); i++) {
                    JSONObject userList_object = userList_array.optJSONObject(i);
                    // Each userList entry adds its header before its array is checked, so a key
                    // with no friends still shows up as an empty section.
                    ContactDataBean letterHeader = new ContactDataBean();
                    letterHeader.setType(1);
                    letterHeader.setLetter(userList_object.optString("key"));
                    info.mArrayList.add(letterHeader);
                    JSONArray array = userList_object.optJSONArray("array");
                    if ((array == null) || (array.length() == 0)) {

                    } else {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject array_object = array.optJSONObject(j);
                            // Friend rows take tel, id, name (stored as person_name), headimg and
                            // TxId from each element of the inner array.
                            ContactDataBean contactBean = new ContactDataBean();
                            contactBean.setType(2);
                            contactBean.setTel(array_object.optString("tel"));
                            contactBean.setId(array_object.optString("id"));
                            contactBean.setFrom("friend");
                            contactBean.setPerson_name(array_object.optString("name"));
                            contactBean.setHeadimg(array_object.optString("headimg"));
                            contactBean.setTxId(array_object.optString("TxId"));
                            info.mArrayList.add(contactBean);
                        }
                    }

                }
            }

        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;

    }

    public static class PostGetChatInfoInfo {
        public String code;
        public String msg;
        /**
         * Order matters here: every header directly precedes the rows that belong to it.
         */
        public ArrayList<ContactDataBean> mArrayList = new ArrayList<>();

    }

}
