/*
 * Parses the api/sign/index reply into sign counts and three date lists. On a "200" code, parser
 * reads sign_count, BabyNotSignDates_count and vacateDates_count as strings from data. It then
 * turns each of the arrays noSignDates, BabyNotSignDates and vacateDates into its own list of
 * HealthRecordBean day, month and year values. Any other code returns null with the reply's msg in
 * TOAST, which the success path leaves unset.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.HealthRecordBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("api/sign/index")
public class PostSignIndex extends BaseAsyPost<PostSignIndex.PostSignIndexInfo> {

    /**
     * The caller sets these fields, and parser reads none of them.
     */
    public String school_id;
    public String year;
    public String month;
    public String baby_id;

    @Override
    protected PostSignIndexInfo parser(JSONObject jsonObject) throws Exception {
        PostSignIndexInfo info = null;
        if (jsonObject.optString("code").equals("200")) {
            info = new PostSignIndexInfo();

            info.msg = jsonObject.optString("msg");
            info.code = jsonObject.optString("code");
            // On success data must be an object. The three counts stay strings, so a numeric 12
            // arrives as "12".
            JSONObject object = jsonObject.optJSONObject("data");
            info.sign_count = object.optString("sign_count");
            info.BabyNotSignDates_count = object.optString("BabyNotSignDates_count");
            info.vacateDates_count = object.optString("vacateDates_count");
            //获取noSignDates
            JSONArray noSignDates = object.optJSONArray("noSignDates");
            // All three arrays are handled the same way: a missing or empty array leaves its list
            // empty. Every element must be an object, and its day, month and year become "" when
            // absent.
            if (noSignDates == null || noSignDates.length() == 0) {
            } else {
                for (int j = 0; j < noSignDates.length(); j++) {
                    JSONObject noSignDates_object = noSignDates.optJSONObject(j);
                    HealthRecordBean bean = new HealthRecordBean();
                    bean.setDay(noSignDates_object.optString("day"));
                    bean.setMonth(noSignDates_object.optString("month"));
                    bean.setYear(noSignDates_object.optString("year"));
                    info.noSignDatesList.add(bean);
                }
            }

            // The count fields are copied from the reply rather than derived from these lists, so
            // they are not checked against the list sizes.
            JSONArray BabyNotSignDates = object.optJSONArray("BabyNotSignDates");
            if (BabyNotSignDates == null || BabyNotSignDates.length() == 0) {
            } else {
                for (int j = 0; j < BabyNotSignDates.length(); j++) {
                    JSONObject BabyNotSignDates_object = BabyNotSignDates.optJSONObject(j);
                    HealthRecordBean bean = new HealthRecordBean();
                    bean.setDay(BabyNotSignDates_object.optString("day"));
                    bean.setMonth(BabyNotSignDates_object.optString("month"));
                    bean.setYear(BabyNotSignDates_object.optString("year"));
                    info.BabyNotSignDatesList.add(bean);
                }
            }

            JSONArray vacateDates = object.optJSONArray("vacateDates");
            if (vacateDates == null || vacateDates.length() == 0) {
            } else {
                for (int j = 0; j < vacateDates.length(); j++) {
                    JSONObject vacateDates_object = vacateDates.optJSONObject(j);
                    HealthRecordBean bean = new HealthRecordBean();
                    bean.setDay(vacateDates_object.optString("day"));
                    bean.setMonth(vacateDates_object.optString("month"));
                    bean.setYear(vacateDates_object.optString("year"));
                    info.vacateDatesList.add(bean);
                }
            }
        } else {
            TOAST = jsonObject.optString("msg");
        }
        return info;
    }

    /**
     * All three lists start empty, so none is null after a successful parse.
     */
    public static class PostSignIndexInfo {
        public String sign_count;
        public String BabyNotSignDates_count;
        public List<HealthRecordBean> noSignDatesList = new ArrayList<>();
        public List<HealthRecordBean> BabyNotSignDatesList = new ArrayList<>();
        public String vacateDates_count;
        public List<HealthRecordBean> vacateDatesList = new ArrayList<>();
        public String msg;
        public String code;
    }

    public PostSignIndex(AsyCallBack<PostSignIndexInfo> back) {
        super(back);
    }
}
