/*
 * Requests one baby's sign-in health record for a given time and flattens it into drink, shit and
 * a list of temperatures. On code "200", data must be a JSON object, because its fields are read
 * without a null check. The temperature list is padded with blank TempBean entries so it never has
 * fewer than three rows, which means indices 0 to 2 can always be read. Any other code puts msg in
 * TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.TempBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查寻健康记录
 */

@HttpInlet("api/Baby_Growth_Archives/getSignInHealthRecord")
public class PostGetSignInHealthRecord extends BaseAsyPost<PostGetSignInHealthRecord.PostGetSignInHealthRecordInfo> {

    public String baby_id;
    public String time;

    public PostGetSignInHealthRecord(AsyCallBack<PostGetSignInHealthRecordInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetSignInHealthRecordInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostGetSignInHealthRecordInfo info = new PostGetSignInHealthRecordInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            JSONObject jsonObject = o.optJSONObject("data");
            info.drink = jsonObject.optString("drink");
            info.shit = jsonObject.optString("shit");
            JSONArray tempArray = jsonObject.optJSONArray("temperature");

            if (tempArray != null && tempArray.length() != 0) {//体温
                // One reading: the real entry goes in slot 0, and slots 1 and 2 get blank beans
                // with an empty create_time and temp.
                if (tempArray.length() == 1) {
                    for (int j = 0; j < 3; j++) {
                        if (j == 0) {
                            JSONObject obj = tempArray.optJSONObject(j);
                            TempBean bean = new TempBean();
                            bean.setCreate_time(obj.optString("create_time"));
                            bean.setTemp(obj.optString("temp"));
                            info.temperatureBeanList.add(bean);
                        } else {
                            TempBean bean = new TempBean();
                            bean.setCreate_time("");
                            bean.setTemp("");
                            info.temperatureBeanList.add(bean);
                        }
                    }
                } else if (tempArray.length() == 2) {
                    // Two readings: slots 0 and 1 are copied from the array and slot 2 is blank.
                    // For example, temps 36.5 and 37.0 give the rows 36.5, 37.0 and "".
                    for (int j = 0; j < 3; j++) {
                        if (j == 0) {
                            JSONObject obj = tempArray.optJSONObject(j);
                            TempBean bean = new TempBean();
                            bean.setCreate_time(obj.optString("create_time"));
                            bean.setTemp(obj.optString("temp"));
                            info.temperatureBeanList.add(bean);
                        } else if (j == 1) {
                            JSONObject obj = tempArray.optJSONObject(j);
                            TempBean bean = new TempBean();
                            bean.setCreate_time(obj.optString("create_time"));
                            bean.setTemp(obj.optString("temp"));
                            info.temperatureBeanList.add(bean);
                        } else {
                            TempBean bean = new TempBean();
                            bean.setCreate_time("");
                            bean.setTemp("");
                            info.temperatureBeanList.add(bean);
                        }
                    }
                } else {
                    // Three or more readings are all copied in order with no cap, so the list can
                    // be longer than three.
                    for (int j = 0; j < tempArray.length(); j++) {
                        JSONObject obj = tempArray.optJSONObject(j);
                        TempBean bean = new TempBean();
                        bean.setCreate_time(obj.optString("create_time"));
                        bean.setTemp(obj.optString("temp"));
                        info.temperatureBeanList.add(bean);
                    }
                }
            } else {
                // A missing or empty array still yields three blank beans, so the list size stays
                // at three.
                for (int i = 0; i < 3; i++) {
                    TempBean bean = new TempBean();
                    bean.setCreate_time("");
                    bean.setTemp("");
                    info.temperatureBeanList.add(bean);
                }
            }

            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }
    }

    public static class PostGetSignInHealthRecordInfo {
        public String shit;
        public String drink;
        /**
         * After a successful parse this list holds at least three entries; blank entries have an
         * empty create_time and temp.
         */
        public List<TempBean> temperatureBeanList = new ArrayList<>();
        public String msg;
        public String code;

    }


}
