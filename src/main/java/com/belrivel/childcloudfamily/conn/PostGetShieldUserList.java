/*
 * Fetches the list of users that the given user has shielded and returns their ids with a prefix
 * added. parser accepts a response only when its code is the string "200". It then copies msg and
 * code and adds the literal "baobeiyun" to the front of each element of the data array. Any other
 * code stores msg in TOAST and returns null, so callers must handle a null result.
 */
package com.belrivel.childcloudfamily.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查寻所有被屏蔽用户
 */

@HttpInlet("api/user/getShieldUserList")
public class PostGetShieldUserList extends BaseAsyPost<PostGetShieldUserList.PostGetShieldUserListInfo>{

    public String user_id;

    public PostGetShieldUserList(AsyCallBack<PostGetShieldUserListInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetShieldUserListInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostGetShieldUserListInfo info = new PostGetShieldUserListInfo();
            info.msg=o.optString("msg");
            info.code=o.optString("code");
            JSONArray array=o.optJSONArray("data");
            if(array!=null&&array.length()!=0){
                for(int i=0;i<array.length();i++){
                    String s=array.optString(i);
                    // Example: a data element 1024, sent as a number or a string, becomes
                    // "baobeiyun1024" because optString converts it to text. An absent or empty
                    // array leaves the list empty, but info is still returned.
                    info.shielduserList.add("baobeiyun"+s);
                }
            }
            return info;
        }else{
            TOAST= o.optString("msg");
            return null;
        }
    }

    public static class PostGetShieldUserListInfo {
        public List<String> shielduserList=new ArrayList<>();
        public String msg;
        public String code;

    }
}
