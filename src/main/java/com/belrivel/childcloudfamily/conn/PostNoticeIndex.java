/*
 * Parses the api/notice/index reply into a list of NoticeIndexBean entries, each holding count,
 * type and type_id as strings. Only a "200" code yields a PostNoticeIndexInfo. Any other code
 * makes parser return null and store the reply's msg in TOAST.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.NoticeIndexBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/notice/index")
public class PostNoticeIndex extends BaseAsyPost<PostNoticeIndex.PostNoticeIndexInfo> {

    public String user_id;

    @Override
    protected PostNoticeIndexInfo parser(JSONObject jsonObject) throws Exception {
        PostNoticeIndexInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostNoticeIndexInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");

            // Here data is a top-level array; if it is missing or empty, noticeList stays empty
            // and info is still returned.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array == null || array.length() == 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    // Every element must be an object, and a missing key gives "" rather than
                    // null.
                    JSONObject object = array.optJSONObject(i);

                    NoticeIndexBean bean = new NoticeIndexBean();
                    bean.setCount(object.optString("count"));
                    bean.setType(object.optString("type"));
                    bean.setType_id(object.optString("type_id"));
                    info.noticeList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * noticeList is created up front, so it is never null on a returned result.
     */
    public static class PostNoticeIndexInfo {
        public List<NoticeIndexBean> noticeList = new ArrayList<>();
        public String msg;
        public String code;
    }

    public PostNoticeIndex(AsyCallBack<PostNoticeIndexInfo> back) {
        super(back);
    }
}
