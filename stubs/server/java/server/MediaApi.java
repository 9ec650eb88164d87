// Stand-in of the app's backend server: recorded videos, cameras and viewing sessions, school activities and chat (IM) data.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.BackendServer.*;

public class MediaApi implements BackendServer.Area {

    /** First characters of the pinyin initials A..Z (no I, U, V) in GB2312 order, for the contact letters. */
    private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB = Charset.forName("GB2312");

    @Override
    public Object call(String path, Req q) throws Exception {
        if (path.startsWith("api/web/active_info/id/")) {
            return webPage(path.substring(path.lastIndexOf('/') + 1));
        }
        switch (path) {
            case "api/video/index": return videos(q);
            case "api/video/getvideodetails": return video(q);
            case "api/equipment/index": return cameras(q);
            case "api/video/videoon": return videoOn(q);
            case "api/video/videoend": return videoEnd(q);
            case "api/active/index": return actives(q);
            case "api/active/mysignup": return mySignUp(q);
            case "api/active/signup": return signup(q);
            case "api/active/getactivedetails": return details(q);
            case "api/open_tx_im/isopen": return isOpen(q);
            case "api/chat_tx/chatgetsign": return ok("获取成功", sig(Store.needUser(q.get("user_id")).optString("id")));
            case "api/open_tx_im/createtximaccount": return createAccount(q);
            case "api/chat_tx/getchatinfo": return chatInfo(q);
            case "api/chat_tx/getuserdata": return users(q.get("user_id"), false);
            case "tapi/communicate/getusersdata": return users(q.get("members"), true);
            default: return NONE;
        }
    }

    // ---- videos and cameras ----

    static List<JSONObject> classVideos(String classId, String type) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject v : Store.newest(Store.find("video", "class_id", classId))) {
            if (type.isEmpty() || v.optString("type").equals(type)) {
                r.add(copy(v, "id", "name", "cover", "duration", "create_time"));
            }
        }
        return r;
    }

    static JSONObject videos(Req q) {
        return ok("获取成功", page(classVideos(q.get("class_id"), q.get("type")), q));
    }

    /** The video and the other videos of its class. */
    static JSONObject video(Req q) {
        JSONObject v = Store.get("video", q.get("video_id"));
        if (v == null) {
            throw new Fail("视频不存在");
        }
        List<JSONObject> others = classVideos(v.optString("class_id"), v.optString("type"));
        for (JSONObject o : new ArrayList<>(others)) {
            if (o.optString("id").equals(v.optString("id"))) {
                others.remove(o);
            }
        }
        return ok("获取成功", obj("info", copy(v, "name", "content", "cover", "duration", "video_url", "create_time"),
                "list", page(others, q)));
    }

    /** Cameras of the school of the user's default baby: its class's and the school-wide ones. */
    static JSONObject cameras(Req q) {
        JSONObject b = Store.defaultBaby(Store.needUser(q.get("user_id")));
        JSONArray a = new JSONArray();
        for (JSONObject e : b == null ? new ArrayList<JSONObject>() : Store.find("equipment", "school_id", b.optString("school_id"))) {
            if (e.optString("class_id").isEmpty() || e.optString("class_id").equals(b.optString("class_id"))) {
                a.put(copy(e, "picurl", "title", "play_address_rtmp"));
            }
        }
        return ok("获取成功", a);
    }

    static JSONObject videoOn(Req q) {
        String user = Store.needUser(q.get("user_id")).optString("id");
        JSONObject s = Store.add("video_session", obj("user_id", user, "school_id", q.get("school_id"),
                "start_time", Store.now(), "end_time", ""));
        return ok("开始观看", obj("id", s.optString("id")));
    }

    /** Heartbeat and end of a viewing session: its end time moves to now. */
    static JSONObject videoEnd(Req q) {
        JSONObject s = Store.get("video_session", q.get("id"));
        if (s == null || !s.optString("user_id").equals(q.get("user_id"))) {
            throw new Fail("观看记录不存在");
        }
        Store.put(s, "end_time", Store.now());
        return ok("已记录", null);
    }

    // ---- activities ----

    static JSONObject needActive(String id) {
        JSONObject a = Store.get("active", id);
        if (a == null) {
            throw new Fail("活动不存在");
        }
        return a;
    }

    /** 已报名 for a baby signed up, else 即将开始 / 进行中 / 已结束 from the dates. */
    static String status(JSONObject a, String babyId) {
        String today = LocalDate.now().toString();
        if (Store.one("active_signup", "active_id", a.optString("id"), "baby_id", babyId) != null) {
            return "已报名";
        }
        return today.compareTo(a.optString("start_time")) < 0 ? "即将开始" : today.compareTo(a.optString("end_time")) > 0 ? "已结束" : "进行中";
    }

    static JSONObject active(JSONObject a, String babyId) {
        JSONObject o = copy(a, "id", "title", "picurl", "start_time", "end_time");
        Store.put(o, "num", String.valueOf(Store.find("active_signup", "active_id", a.optString("id")).size()));
        return Store.put(o, "status", status(a, babyId));
    }

    static JSONObject actives(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        List<JSONObject> rows = Store.find("active", "school_id", q.get("school_id").isEmpty() ? b.optString("school_id") : q.get("school_id"));
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return y.optString("start_time").compareTo(x.optString("start_time"));
            }
        });
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : rows) {
            items.add(active(a, b.optString("id")));
        }
        return ok("获取成功", page(items, q));
    }

    static JSONObject mySignUp(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        JSONArray a = new JSONArray();
        for (JSONObject s : Store.newest(Store.find("active_signup", "baby_id", babyId))) {
            JSONObject act = Store.get("active", s.optString("active_id"));
            if (act != null) {
                a.put(active(act, babyId));
            }
        }
        return ok("获取成功", a);
    }

    static JSONObject signup(Req q) {
        JSONObject a = needActive(q.get("active_id"));
        JSONObject b = Store.needBaby(q.get("baby_id"));
        Store.needUser(q.get("user_id"));
        String status = status(a, b.optString("id"));
        if (!status.equals("进行中")) {
            throw new Fail(status.equals("已报名") ? "您已经报名了~" : status.equals("已结束") ? "活动已结束" : "活动未开始，不可以报名~");
        }
        Store.add("active_signup", obj("active_id", a.optString("id"), "baby_id", b.optString("id"), "user_id", q.get("user_id"),
                "class_id", b.optString("class_id"), "create_time", Store.now()));
        return ok("报名成功", null);
    }

    static JSONObject details(Req q) {
        JSONObject a = needActive(q.get("active_id"));
        return ok("获取成功", Store.put(active(a, q.get("baby_id")), "content", a.optString("content")));
    }

    /** api/web/active_info/id/<id>: the activity's content as a mobile page. */
    static String webPage(String id) {
        JSONObject a = needActive(id);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + a.optString("title") + "</title><style>body{margin:0;padding:12px;font-family:sans-serif;color:#333;"
                + "line-height:1.6}img{max-width:100%}</style></head><body>" + a.optString("content") + "</body></html>";
    }

    // ---- chat ----

    /** type "0" when chat is switched on for the app. */
    static JSONObject isOpen(Req q) {
        Store.needUser(q.get("user_id"));
        return ok("获取成功", obj("type", Store.app().optString("im_open").equals("1") ? "0" : "1"));
    }

    static JSONObject createAccount(Req q) {
        Store.put(Store.needUser(q.get("user_id")), "im_account", "1");
        return ok("账号创建成功", null);
    }

    /** A stand-in UserSig for the IM identifier of the user (no real IM service behind it). */
    static String sig(String userId) {
        String s = "{\"identifier\":\"baobeiyun" + userId + "\",\"expire\":" + (System.currentTimeMillis() / 1000 + 86400 * 180) + "}";
        return Base64.getEncoder().encodeToString(s.getBytes(UTF8));
    }

    /** Upper-case pinyin initial of a name's first character ("#" when there is none). */
    static String initial(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        int code = gb(c);
        for (int i = BOUNDS.length() - 1; i >= 0 && code <= 0xD7F9; i--) { // 0xD7F9: last character sorted by pinyin
            if (code >= gb(BOUNDS.charAt(i))) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }

    static int gb(char c) {
        byte[] b = String.valueOf(c).getBytes(GB);
        return b.length < 2 ? 0 : (b[0] & 0xff) << 8 | (b[1] & 0xff);
    }

    /** The class group and the family group of the baby, and its contacts (teachers and the other families of the class) by initial. */
    static JSONObject chatInfo(Req q) {
        String me = Store.needUser(q.get("user_id")).optString("id");
        JSONObject b = Store.needBaby(q.get("baby_id"));
        JSONObject c = Store.get("class", b.optString("class_id"));
        JSONArray groups = new JSONArray();
        if (c != null) {
            groups.put(obj("Name", c.optString("group_name"), "FaceUrl", c.optString("group_face"), "TxGroupId", c.optString("group_id")));
        }
        // the baby's family group (its members: ChatFamilyActivity)
        groups.put(obj("Name", b.optString("name") + "的家人", "FaceUrl", "", "TxGroupId", "family_" + b.optString("id")));
        List<JSONObject> people = Store.find("user", "role", "2", "class_id", b.optString("class_id"));
        for (JSONObject k : Store.find("baby", "class_id", b.optString("class_id"))) {
            for (JSONObject f : Store.find("family", "baby_id", k.optString("id"))) {
                JSONObject u = Store.user(f.optString("user_id"));
                if (u != null && !people.contains(u)) {
                    people.add(u);
                }
            }
        }
        Map<String, JSONArray> byLetter = new TreeMap<>();
        for (JSONObject u : people) {
            if (!u.optString("id").equals(me)) {
                String k = initial(u.optString("name"));
                if (!byLetter.containsKey(k)) {
                    byLetter.put(k, new JSONArray());
                }
                byLetter.get(k).put(obj("id", u.optString("id"), "name", u.optString("name"), "tel", u.optString("tel"),
                        "headimg", u.optString("headimg"), "TxId", "baobeiyun" + u.optString("id")));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
            list.put(obj("key", e.getKey(), "array", e.getValue()));
        }
        return ok("获取成功", obj("groupList", groups, "userList", list));
    }

    /** Users of a comma list of ids (IM identifiers allowed), in the same order and count. */
    static JSONObject users(String ids, boolean legacy) {
        if (ids.isEmpty()) {
            throw new Fail("用户不存在");
        }
        JSONArray a = new JSONArray();
        for (String s : ids.split(",")) {
            String id = s.replaceAll("\\D", "");
            JSONObject u = Store.user(id);
            String name = u == null ? "" : u.optString("name"), head = u == null ? "" : u.optString("headimg");
            a.put(legacy ? obj("uid", id, "nickName", name, "headimg", head, "huanXinId", "baobeiyun" + id)
                    : obj("Name", name, "headimg", head, "TxId", "baobeiyun" + id));
        }
        return ok("获取成功", a);
    }
}
