/*
 * Fetches the home screen data for a user and flattens it into one ordered list of
 * RecycleViewItemData rows, each tagged with a type number. The order is: type 1 baby card, type 2
 * banners (only if there are any), type 3 notice title, type 4 notices, type 3 homework title,
 * type 5 homework. That gives five rows without banners and six with them. Parsing also saves the
 * default baby id to preferences, and it requires data and data.defaultBabyInfo to be present. Any
 * other code puts msg in TOAST and returns null.
 */
package com.belrivel.childcloudfamily.conn;

import android.util.Log;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.MainWorkBean;
import com.belrivel.childcloudfamily.bean.ManageNoticeBean;
import com.belrivel.childcloudfamily.bean.RecycleViewItemData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：首页数据
 */

@HttpInlet("api/home/index")
public class PostHomeIndex extends BaseAsyPost<PostHomeIndex.PostHomeIndexInfo> {

    public String user_id;

    public PostHomeIndex(AsyCallBack<PostHomeIndexInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostHomeIndexInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostHomeIndexInfo info = new PostHomeIndexInfo();
            info.msg = o.optString("msg");
            info.code = o.optString("code");
            JSONObject homeObject = o.optJSONObject("data");
            // defaultBabyInfo is read directly, without a null check, so a reply that lacks it
            // makes parser throw.
            JSONObject info_object = homeObject.optJSONObject("defaultBabyInfo");
            RecycleViewItemData homeIndexBean = new RecycleViewItemData();
            homeIndexBean.setType(1);
            homeIndexBean.setName(info_object.optString("name"));
            homeIndexBean.setOld(info_object.optString("age"));
            homeIndexBean.setWendu(info_object.optString("temperature"));
            homeIndexBean.setWeight(info_object.optString("weight"));
            homeIndexBean.setHeight(info_object.optString("height"));
            homeIndexBean.setHead_img(info_object.optString("picurl"));
            homeIndexBean.setId(info_object.optString("id"));
            // The id is saved to preferences during parsing, so the stored baby id changes every
            // time the home data is parsed, even if the caller ignores the result.
            BaseApplication.BasePreferences.saveBabyId(info_object.optString("id"));
            info.mArrayList.add(homeIndexBean);

            // No banners configured may come as no homeBanner at all.
            JSONArray home_array = homeObject.optJSONArray("homeBanner") == null ? new JSONArray() : homeObject.optJSONArray("homeBanner");
            Log.e("=====jy", home_array.length() + "===s");
            // Banner images and their active_id values are stored at the same index in two
            // parallel lists. The banner row is added only when at least one banner exists, so
            // every row after it moves down by one index when banners are present.
            if (home_array.length() != 0) {
                for (int i = 0; i < home_array.length(); i++) {
                    JSONObject banner_object = home_array.optJSONObject(i);
                    info.bannerList.add(banner_object.optString("picurl"));
                    info.urlList.add(banner_object.optString("active_id"));
                }
                RecycleViewItemData bannerBean = new RecycleViewItemData();
                bannerBean.setType(2);
                bannerBean.setBannerList(info.bannerList);
                bannerBean.setUrlList(info.urlList);
                info.mArrayList.add(bannerBean);
            }

            RecycleViewItemData barTitleBean = new RecycleViewItemData();
            barTitleBean.setType(3);
            // The titles are fixed text, not taken from the server; 班级新通知 is the heading for new
            // class notices.
            barTitleBean.setTitle("班级新通知");
            barTitleBean.setIcon_title(R.mipmap.icon_taiyang);
            info.mArrayList.add(barTitleBean);

            JSONArray notice_array = homeObject.optJSONArray("homeClassNotice");
            if (notice_array != null && notice_array.length() != 0) {
                for (int i = 0; i < notice_array.length(); i++) {
                    JSONObject notice_object = notice_array.optJSONObject(i);
                    ManageNoticeBean bean = new ManageNoticeBean();

                    bean.setId(notice_object.optString("id"));
                    bean.setContent(notice_object.optString("content"));
                    bean.setName(notice_object.optString("name"));
                    bean.setTime(notice_object.optString("create_time"));

                    info.noticeList.add(bean);
                }

            }

            // The notice row is always added, even when the notice list is empty, so every
            // successful parse contains a type 4 row.
            RecycleViewItemData barNoticeBean = new RecycleViewItemData();
            barNoticeBean.setType(4);
            barNoticeBean.setNoticeList(info.noticeList);
            info.mArrayList.add(barNoticeBean);

            RecycleViewItemData barTitleWorkBean = new RecycleViewItemData();
            barTitleWorkBean.setType(3);
            barTitleWorkBean.setTitle("班级新作业");
            barTitleWorkBean.setIcon_title(R.mipmap.icon_bi);
            info.mArrayList.add(barTitleWorkBean);
            JSONArray work_array = homeObject.optJSONArray("homeClassTask");
            if (work_array != null && work_array.length() != 0) {
                for (int k = 0; k < work_array.length(); k++) {
                    // A fresh list is created for each task, so tasks do not share pictures. After
                    // the loop, work_urlList refers only to the last task's list.
                    info.work_urlList=new ArrayList<>();
                    JSONObject work_object = work_array.optJSONObject(k);
                    MainWorkBean work_bean = new MainWorkBean();
                    work_bean.setName(work_object.optString("name"));
                    work_bean.setId(work_object.optString("id"));
                    work_bean.setContent(work_object.optString("content"));
                    work_bean.setHeadimg(work_object.optString("headimg"));
                    work_bean.setCreate_time(work_object.optString("create_time"));
                    work_bean.setTask_type(work_object.optString("task_type"));
                    work_bean.setTimelimit(work_object.optString("timelimit"));
                    JSONArray picture_array=work_object.optJSONArray("task_picurl");
                    if(picture_array!=null&&picture_array.length()!=0){
                        for(int j=0;j<picture_array.length();j++){
                            info.work_urlList.add(picture_array.optString(j));
                            // setTask_picurl runs once per picture with the same list, and the
                            // final call leaves the task holding every picture URL. A task with no
                            // pictures never has setTask_picurl called.
                            work_bean.setTask_picurl(info.work_urlList);
                        }
                    }

                    info.workList.add(work_bean);
                }

            }

            // Like the notice row, the homework row is always added, even when workList is empty.
            RecycleViewItemData work_Bean = new RecycleViewItemData();
            work_Bean.setType(5);
            work_Bean.setWorkList(info.workList);
            info.mArrayList.add(work_Bean);
            return info;
        } else {
            TOAST = o.optString("msg");
            return null;
        }
    }

    public static class PostHomeIndexInfo {
        /**
         * Holds the rows in display order. bannerList, urlList, noticeList and workList are also
         * passed into the rows of types 2, 4 and 5.
         */
        public ArrayList<RecycleViewItemData> mArrayList = new ArrayList<>();
        public ArrayList<String> bannerList = new ArrayList<>();
        public ArrayList<String> urlList = new ArrayList<>();
        public List<ManageNoticeBean> noticeList = new ArrayList<>();
        public List<MainWorkBean> workList = new ArrayList<>();
        public String msg;
        public String code;

        /**
         * This field is not initialised. It stays null when homeClassTask is absent or empty;
         * otherwise it holds the last task's picture list.
         */
        public List<String> work_urlList;
    }
}
