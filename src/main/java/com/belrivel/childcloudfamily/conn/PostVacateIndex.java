/*
 * Fetches one page of leave requests for a user and child, filtered by status, and maps the reply
 * into PostVacateIndexInfo. On a "200" code it reads the paging counters from the data object. It
 * then turns each entry of the nested data array into a LeaveRecordBean with its pictures. Any
 * other code returns null and puts msg in TOAST; on success TOAST is left untouched.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.LeaveRecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假首页
 */
@HttpInlet("api/vacate/index")
public class PostVacateIndex extends BaseAsyPost<PostVacateIndex.PostVacateIndexInfo> {

    public String user_id;

    public String baby_id;

    public String page;

    public String status;

    @Override
    protected PostVacateIndexInfo parser(JSONObject t) throws Exception {
        PostVacateIndexInfo info = null;

        if (t.optString("code").equals("200")) {
            info = new PostVacateIndexInfo();
            info.msg = t.optString("msg");
            info.code = t.optString("code");

            JSONObject jsonObject_data = t.optJSONObject("data");
            // Any counter missing from the reply reads as 0 through optInt.
            info.total = jsonObject_data.optInt("total");
            info.per_page = jsonObject_data.optInt("per_page");
            info.current_page = jsonObject_data.optInt("current_page");
            info.last_page = jsonObject_data.optInt("last_page");
            JSONArray array = jsonObject_data.optJSONArray("data");

            // Null or an empty array leaves leaveList empty, and that is how an empty page reaches
            // the caller.
            if (array != null && array.length() != 0) {

                for (int i = 0; i < array.length(); i++) {
                    // Replaced for every entry, so each bean's picture list is separate. Once the
                    // loop ends, leave_urlList points to the last entry's list.
                    info.leave_urlList = new ArrayList<>();

                    JSONObject vacate_object = array.optJSONObject(i);
                    LeaveRecordBean leaveRecordBean = new LeaveRecordBean();

                    leaveRecordBean.setStatus(vacate_object.optString("status"));
                    leaveRecordBean.setType(vacate_object.optString("type"));
                    leaveRecordBean.setContent(vacate_object.optString("content"));
                    leaveRecordBean.setCreate_time(vacate_object.optString("create_time"));
                    leaveRecordBean.setEnd_time(vacate_object.optString("end_time"));
                    leaveRecordBean.setHeadimg(vacate_object.optString("headimg"));
                    leaveRecordBean.setId(vacate_object.optString("id"));
                    leaveRecordBean.setParent_name(vacate_object.optString("parent_name"));
                    leaveRecordBean.setReason(vacate_object.optString("reason"));
                    leaveRecordBean.setRelation(vacate_object.optString("relation"));
                    leaveRecordBean.setStart_time(vacate_object.optString("start_time"));
                    leaveRecordBean.setTeacher_name(vacate_object.optString("teacher_name"));
                    leaveRecordBean.setTeacher_id(vacate_object.optString("teacher_id"));

                    JSONArray picture_array = vacate_object.optJSONArray("picarr");
                    if (picture_array != null && picture_array.length() != 0) {
                        for (int j = 0; j < picture_array.length(); j++) {
                            info.leave_urlList.add(picture_array.optString(j));
                            // Called again for each picture with the same list, so the bean ends
                            // with all of that entry's URLs. An entry without pictures never has
                            // setPicarr called.
                            leaveRecordBean.setPicarr(info.leave_urlList);
                        }
                    }
                    info.leaveList.add(leaveRecordBean);
                }
            }

        } else {
            TOAST = t.optString("msg");
        }


        return info;
    }

    public PostVacateIndex(AsyCallBack<PostVacateIndexInfo> back) {
        super(back);
    }

    public static class PostVacateIndexInfo {

        public String msg;
        public String code;
        public int last_page;
        public int current_page;
        public int total;
        public int per_page;

        public List<LeaveRecordBean> leaveList = new ArrayList<>();
        /**
         * Left null until the parser meets its first entry.
         */
        public List<String> leave_urlList;

    }
}
