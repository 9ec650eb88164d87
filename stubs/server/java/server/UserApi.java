// Stand-in of the app's backend server: account and user endpoints (api/user/*).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static server.BackendServer.*;

/**
 * Dispatches api/user paths to handlers over the Store tables user, code, collection and shield,
 * and unknown paths give NONE. getCode replaces any code rows for a phone number with a random
 * code from 1000 to 9999 and returns that code in the response. checkTelCode marks the code
 * verified only if it matches and is at most ten minutes old, and editUserTel needs that verified
 * row and then removes it. newer compares dotted versions part by part, with missing or digitless
 * parts read as 0, so a latest version of "1.2" is not newer than a client's "1.10".
 */
public class UserApi implements BackendServer.Area {

    private static final Random RANDOM = new Random();
    private static final long CODE_LIFE = 10 * 60 * 1000L;

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/user/login": return login(q);
            case "api/user/getcode": return getCode(q);
            case "api/user/checktelcode": return checkTelCode(q);
            case "api/user/forgetpassword": return ok("获取成功", byTel(q.get("tel")).optString("id"));
            case "api/user/editpassword": return editPassword(q);
            case "api/user/checkpassword": return checkPassword(q);
            case "api/user/editusertel": return editUserTel(q);
            case "api/user/my": return my(q);
            case "api/user/editusername": return editUserName(q);
            case "api/user/edituserheadimg": return editUserHeadImg(q);
            case "api/user/mybaby": return myBaby(q);
            case "api/user/selectversion": return ok("获取成功", version(q.get("version")));
            case "api/user/about": return about();
            case "api/user/mycollection": return myCollection(q);
            case "api/user/delmycollection": return delMyCollection(q);
            case "api/user/addmycollection": return addMyCollection(q);
            case "api/user/addshielduser": return addShieldUser(q);
            case "api/user/delshielduser": return delShieldUser(q);
            case "api/user/getshielduserlist": return shieldList(q);
            default: return NONE;
        }
    }

    static JSONObject byTel(String tel) {
        JSONObject u = Store.one("user", "tel", tel);
        if (tel.isEmpty() || u == null) {
            throw new Fail("该手机号未注册");
        }
        return u;
    }

    static JSONObject login(Req q) {
        JSONObject u = Store.one("user", "tel", q.get("tel"));
        if (u == null || q.get("tel").isEmpty() || !u.optString("password").equals(q.get("password"))) {
            throw new Fail("账号或密码错误");
        }
        JSONObject b = Store.defaultBaby(u);
        String id = u.optString("id");
        JSONObject f = b == null ? null : Store.link(id, b.optString("id"));
        mina("kick", String.class, id);
        return ok("登录成功", obj("id", id,
                "baby_id", b == null ? "" : b.optString("id"),
                "school_id", b == null ? "" : b.optString("school_id"),
                "class_id", b == null ? "" : b.optString("class_id"),
                "is_family_manager", f == null ? "0" : f.optString("is_family_manager"),
                "nickname", u.optString("nickname"), "headimg", u.optString("headimg")));
    }

    static JSONObject getCode(Req q) {
        String tel = q.get("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if (q.get("type").equals("2") && Store.one("user", "tel", tel) != null) {
            throw new Fail("该手机号已被注册");
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        for (JSONObject c : Store.find("code", "tel", tel)) {
            Store.remove("code", c);
        }
        Store.add("code", obj("tel", tel, "code", code, "type", q.get("type"),
                "time", String.valueOf(System.currentTimeMillis()), "verified", "0"));
        return ok("验证码已发送", obj("code", code));
    }

    static JSONObject checkTelCode(Req q) {
        JSONObject c = Store.one("code", "tel", q.get("tel"));
        if (c == null || !c.optString("code").equals(q.get("code"))) {
            throw new Fail("验证码错误");
        }
        if (System.currentTimeMillis() - c.optLong("time") > CODE_LIFE) {
            throw new Fail("验证码已过期，请重新获取");
        }
        Store.put(c, "verified", "1");
        return ok("验证成功", null);
    }

    static JSONObject editPassword(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        if (!q.get("password").matches("[A-Za-z0-9]{6,12}")) {
            throw new Fail("请输入6-12位英文、数字");
        }
        Store.put(u, "password", q.get("password"));
        return ok("密码修改成功", null);
    }

    static JSONObject checkPassword(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        if (!u.optString("password").equals(q.get("password"))) {
            throw new Fail("密码错误");
        }
        return ok("验证成功", null);
    }

    static JSONObject editUserTel(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        String tel = q.get("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        JSONObject other = Store.one("user", "tel", tel);
        if (other != null && other != u) {
            throw new Fail("该手机号已被注册");
        }
        JSONObject c = Store.one("code", "tel", tel);
        if (c == null || !c.optString("verified").equals("1")) {
            throw new Fail("请先验证新手机号");
        }
        Store.remove("code", c);
        Store.put(u, "tel", tel);
        return ok("手机号修改成功，请重新登录", null);
    }

    static JSONObject my(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        return ok("获取成功", obj("userinfo", obj("headimg", u.optString("headimg"), "name", u.optString("name"),
                "tel", u.optString("tel"), "baby_num", String.valueOf(Store.babiesOf(u.optString("id")).size()),
                "nickname", u.optString("nickname")), "version", version(q.get("version"))));
    }

    /** The latest Android release compared with the client's version name. */
    static JSONObject version(String client) {
        JSONObject a = Store.app();
        JSONObject v = copy(a, "is_force_update", "update_url", "version", "update_explain");
        return Store.put(v, "is_update", newer(a.optString("version"), client) ? "1" : "0");
    }

    static boolean newer(String latest, String client) {
        String[] a = latest.split("\\."), b = client.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject editUserName(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        if (q.get("name").isEmpty()) {
            throw new Fail("请输入昵称");
        }
        Store.put(u, "name", q.get("name"));
        return ok("修改成功", obj("name", q.get("name")));
    }

    static JSONObject editUserHeadImg(Req q) {
        JSONObject u = Store.needUser(q.get("user_id"));
        String img = q.get("headimg").split(",")[0].trim();
        if (img.isEmpty()) {
            throw new Fail("请选择头像");
        }
        Store.put(u, "headimg", img);
        return ok("修改成功", obj("headimg", img));
    }

    static JSONObject myBaby(Req q) {
        JSONArray a = new JSONArray();
        for (JSONObject b : Store.babiesOf(Store.needUser(q.get("user_id")).optString("id"))) {
            a.put(obj("baby_id", b.optString("id"), "baby_name", b.optString("name"), "age", Store.age(b.optString("birthday")),
                    "school_name", Store.schoolName(b.optString("school_id")),
                    "class_name", Store.className(b.optString("class_id")), "picurl", b.optString("picurl")));
        }
        return ok("获取成功", a);
    }

    static JSONObject about() {
        JSONObject a = Store.app();
        return ok("获取成功", obj("android_version", a.optString("version"), "logo", a.optString("logo"),
                "name", a.optString("name"), "about", a.optString("about"), "company", a.optString("company"),
                "android_force_update", a.optString("is_force_update")));
    }

    static JSONObject myCollection(Req q) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : Store.newest(Store.find("collection", "user_id", q.get("user_id")))) {
            JSONObject from = Store.user(c.optString("from_user_id"));
            JSONObject o = copy(c, "id", "img_url", "cover_url", "video_url", "create_time");
            items.add(Store.put(Store.put(o, "name", from == null ? "" : from.optString("name")),
                    "type", from == null ? "3" : from.optString("role")));
        }
        return ok("获取成功", page(items, q));
    }

    static JSONObject delMyCollection(Req q) {
        JSONObject c = Store.get("collection", q.get("id"));
        if (c == null) {
            throw new Fail("收藏不存在");
        }
        Store.remove("collection", c);
        return ok("删除成功", null);
    }

    static JSONObject addMyCollection(Req q) {
        Store.needUser(q.get("user_id"));
        Store.needUser(q.get("from_user_id"));
        if (q.get("image").isEmpty() && q.get("video").isEmpty()) {
            throw new Fail("请选择要收藏的图片或视频");
        }
        Store.add("collection", obj("user_id", q.get("user_id"), "from_user_id", q.get("from_user_id"),
                "img_url", q.get("image"), "video_url", q.get("video"), "cover_url", "", "create_time", Store.now()));
        return ok("收藏成功", null);
    }

    static JSONObject addShieldUser(Req q) {
        Store.needUser(q.get("shield_user_id"));
        if (Store.one("shield", "user_id", q.get("user_id"), "shield_user_id", q.get("shield_user_id")) == null) {
            Store.add("shield", obj("user_id", q.get("user_id"), "shield_user_id", q.get("shield_user_id")));
        }
        return ok("已加入黑名单", null);
    }

    static JSONObject delShieldUser(Req q) {
        JSONObject s = Store.one("shield", "user_id", q.get("user_id"), "shield_user_id", q.get("shield_user_id"));
        if (s == null) {
            throw new Fail("该用户不在黑名单中");
        }
        Store.remove("shield", s);
        return ok("已移出黑名单", null);
    }

    static JSONObject shieldList(Req q) {
        JSONArray a = new JSONArray();
        for (JSONObject s : Store.find("shield", "user_id", q.get("user_id"))) {
            a.put(s.optString("shield_user_id"));
        }
        return ok("获取成功", a);
    }
}
