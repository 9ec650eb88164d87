/*
 * Looks up a baby's class teachers for the leave flow and maps them to TeacherBean items. On code
 * "200", each element of data becomes a bean with cid, id and name, with checked set to false.
 * Both the success path and the failure path put msg into TOAST, but only the failure path returns
 * null.
 */
package com.belrivel.childcloudfamily.conn;

import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查寻班主任（请假用）
 */

@HttpInlet("api/Vacate/getTeacherInfo")
public class PostGetTeacherInfo extends BaseAsyPost<PostGetTeacherInfo.PostGetTeacherInfoInfo>{

    public String baby_id;

    public PostGetTeacherInfo(AsyCallBack<PostGetTeacherInfoInfo> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostGetTeacherInfoInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostGetTeacherInfoInfo info = new PostGetTeacherInfoInfo();
            info.msg=o.optString("msg");
            info.code=o.optString("code");
            JSONArray array=o.optJSONArray("data");
            if(array!=null&&array.length()!=0){
                for(int i=0;i<array.length();i++){
                    // Each element is expected to be a JSON object, because teacher_object is used
                    // on the next lines without a null check.
                    JSONObject teacher_object=array.optJSONObject(i);
                    TeacherBean bean=new TeacherBean();
                    bean.setCid(teacher_object.optString("cid"));
                    bean.setId(teacher_object.optString("id"));
                    bean.setName(teacher_object.optString("name"));
                    // Every teacher starts with checked set to false, so nothing is preselected.
                    bean.setChecked(false);
                    info.teacherList.add(bean);
                }

            }
            TOAST=o.optString("msg");
            return info;
        }else{
            TOAST= o.optString("msg");
            return null;
        }
    }

    public static class PostGetTeacherInfoInfo {
        public List<TeacherBean> teacherList=new ArrayList<>();
        public String msg;
        public String code;

    }
}
