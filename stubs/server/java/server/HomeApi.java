// Stand-in of the app's backend server: home page, baby and family endpoints.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

import static server.BackendServer.*;

public class HomeApi implements BackendServer.Area {

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/home/index": return home(q);
            case "api/baby/editdefaultbaby": return editDefaultBaby(q);
            case "api/baby/getbabyinfo": return babyInfo(q);
            case "api/baby/getbabymessage": return babyMessage(q);
            case "api/baby/editbabyheadimg": return editBabyHeadImg(q);
            case "api/baby/editbabybirthday": return editBabyBirthday(q);
            case "api/baby/familylist": return familyList(q);
            case "api/baby/savefamily": return saveFamily(q);
            case "api/baby/delfamily": return delFamily(q);
            case "api/relation/getlist": return relations();
            default: return NONE;
        }
    }

    static JSONObject home(Req q) {
        JSONObject b = Store.defaultBaby(Store.needUser(q.get("user_id")));
        JSONObject info = obj();
        JSONArray banner = new JSONArray(), notices = new JSONArray(), tasks = new JSONArray();
        if (b != null) {
            String id = b.optString("id");
            JSONObject health = Store.one("health", "baby_id", id, "date", Store.today());
            JSONArray temps = health == null ? new JSONArray() : Store.arr(health, "temps");
            info = obj("id", id, "name", b.optString("name"), "age", Store.age(b.optString("birthday")),
                    "temperature", temps.length() == 0 ? "" : temps.optJSONObject(temps.length() - 1).optString("temp"),
                    "weight", latest(id, "weight"), "height", latest(id, "height"), "picurl", b.optString("picurl"));
            for (JSONObject a : Store.find("active", "school_id", b.optString("school_id"), "is_banner", "1")) {
                banner.put(obj("picurl", a.optString("picurl"), "active_id", a.optString("id")));
            }
            for (JSONObject n : Store.newest(Store.find("class_notice", "class_id", b.optString("class_id")))) {
                JSONObject t = Store.user(n.optString("teacher_id"));
                if (notices.length() < 3) {
                    notices.put(Store.put(copy(n, "id", "content", "create_time"), "name", t == null ? "" : t.optString("name")));
                }
            }
            for (JSONObject k : Store.newest(Store.find("class_task", "class_id", b.optString("class_id")))) {
                if (tasks.length() < 3 && TaskApi.status(k.optString("id"), id).optString("is_home_show").equals("1")) {
                    tasks.put(TaskApi.taskInfo(k));
                }
            }
        }
        return ok("获取成功", obj("defaultBabyInfo", info, "homeBanner", banner, "homeClassNotice", notices, "homeClassTask", tasks));
    }

    /** The newest non-empty value of key ("height" / "weight") in the baby's growth records. */
    static String latest(String babyId, String key) {
        for (JSONObject g : Store.newest(Store.find("growth", "baby_id", babyId))) {
            if (!g.optString(key).isEmpty()) {
                return g.optString(key);
            }
        }
        return "";
    }

    static JSONObject editDefaultBaby(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        JSONObject f = Store.link(q.get("user_id"), q.get("baby_id"));
        if (f == null) {
            throw new Fail("该宝宝不在您的家庭中");
        }
        Store.put(u, "default_baby_id", q.get("baby_id"));
        return ok("切换成功", obj("baby_id", q.get("baby_id"), "class_id", Store.baby(q.get("baby_id")).optString("class_id"),
                "is_family_manager", f.optString("is_family_manager")));
    }

    static JSONArray members(String babyId) {
        JSONArray a = new JSONArray();
        for (JSONObject f : Store.find("family", "baby_id", babyId)) {
            JSONObject u = Store.user(f.optString("user_id"));
            if (u != null) {
                a.put(obj("id", u.optString("id"), "parent_name", u.optString("name"),
                        "relation", Store.relationName(f.optString("relation_id")),
                        "is_family_manager", f.optString("is_family_manager"), "tel", u.optString("tel")));
            }
        }
        return a;
    }

    static JSONObject babyInfo(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        return ok("获取成功", obj("baby_info", obj("baby_name", b.optString("name"), "picurl", b.optString("picurl"),
                "sex", b.optString("sex"), "class_name", Store.className(b.optString("class_id")),
                "babybirthday", b.optString("birthday"), "age", Store.age(b.optString("birthday"))),
                "parent_list", obj("parent_list", members(b.optString("id")))));
    }

    static JSONObject babyMessage(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        return ok("获取成功", obj("baby_name", b.optString("name"), "picurl", b.optString("picurl"),
                "babybirthday", b.optString("birthday"), "sex", b.optString("sex"),
                "class_name", Store.className(b.optString("class_id")),
                "relation", Store.relationText(q.get("user_id"), b.optString("id"))));
    }

    static JSONObject editBabyHeadImg(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        String img = q.get("image").split(",")[0].trim();
        if (img.isEmpty()) {
            throw new Fail("请选择头像");
        }
        Store.put(b, "picurl", img);
        return ok("修改成功", obj("picurl", img));
    }

    static JSONObject editBabyBirthday(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        try {
            if (LocalDate.parse(q.get("birthday")).isAfter(LocalDate.now())) {
                throw new Fail("生日不能晚于今天");
            }
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail("请选择正确的日期");
        }
        Store.put(b, "birthday", q.get("birthday"));
        return ok("修改成功", obj("birthday", q.get("birthday")));
    }

    static JSONObject familyList(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        return ok("获取成功", obj("baby_info", obj("baby_name", b.optString("name")), "parent_list", members(b.optString("id"))));
    }

    static void needManager(String userId, String babyId) {
        JSONObject f = Store.link(userId, babyId);
        if (f == null || !f.optString("is_family_manager").equals("1")) {
            throw new Fail("只有家庭管理员可以管理家庭成员");
        }
    }

    static JSONObject saveFamily(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        needManager(q.get("user_id"), babyId);
        String tel = q.get("tel"), name = q.get("parent_name");
        if (name.isEmpty()) {
            throw new Fail("请输入成员姓名");
        }
        if (!tel.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String relation = Store.get("relation", q.get("relation_id")) == null ? "1" : q.get("relation_id");
        JSONObject u = Store.one("user", "tel", tel);
        if (u == null) {
            u = Store.add("user", obj("role", "3", "name", name, "nickname", Store.relationName(relation), "tel", tel,
                    "password", tel.substring(5), "headimg", "", "default_baby_id", babyId));
        } else if (Store.link(u.optString("id"), babyId) != null) {
            throw new Fail("该成员已在家庭中");
        }
        Store.add("family", obj("user_id", u.optString("id"), "baby_id", babyId, "relation_id", relation, "is_family_manager", "0"));
        return ok("添加成功", null);
    }

    static JSONObject delFamily(Req q) {
        String babyId = q.get("baby_id"), del = q.get("del_user_id");
        needManager(q.get("user_id"), babyId);
        JSONObject f = Store.link(del, babyId);
        if (f == null) {
            throw new Fail("该成员不在家庭中");
        }
        if (del.equals(q.get("user_id")) || f.optString("is_family_manager").equals("1")) {
            throw new Fail("不能删除家庭管理员");
        }
        Store.remove("family", f);
        return ok("删除成功", null);
    }

    static JSONObject relations() {
        JSONArray a = new JSONArray();
        for (JSONObject r : Store.all("relation")) {
            a.put(copy(r, "id", "name"));
        }
        return ok("获取成功", a);
    }
}
