// Stand-in of the app's backend server: the notice inbox and class notices.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.*;

public class NoticeApi implements BackendServer.Area {

    /** Inbox categories in the order the notice tab lists them. */
    private static final String[][] TYPES = {{"1", "班级通知"}, {"4", "请假通知"}, {"3", "提醒通知"}, {"2", "作业通知"}, {"6", "评论通知"}};

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/notice/index": return counts(q);
            case "api/notice/getnoticelistoftype":
            case "api/notice/getclasstasknotice": return list(q);
            case "api/notice/delnotice": return delNotice(q);
            case "api/notice/updatenoticeisread": return markRead(q);
            case "api/class_notice/getclassnoticedetails": return classNotice(q);
            default: return NONE;
        }
    }

    /** Unread rows per category for the user's default baby. */
    static JSONObject counts(Req q) {
        JSONObject b = Store.defaultBaby(Store.needUser(q.get("user_id")));
        JSONArray a = new JSONArray();
        for (String[] t : TYPES) {
            int n = b == null ? 0 : Store.find("inbox", "user_id", q.get("user_id"), "baby_id", b.optString("id"),
                    "type_id", t[0], "is_read", "2").size();
            a.put(obj("type", t[1], "type_id", t[0], "count", String.valueOf(n)));
        }
        return ok("获取成功", a);
    }

    /** One page of the user's inbox rows of a type for a baby, newest first (task_type filled for task rows). */
    static JSONObject list(Req q) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject n : Store.newest(Store.find("inbox", "user_id", q.get("user_id"), "baby_id", q.get("baby_id"),
                "type_id", q.get("type_id")))) {
            JSONObject from = Store.user(n.optString("from_id"));
            JSONObject task = Store.get("class_task", n.optString("info_id"));
            JSONObject o = copy(n, "id", "info_id", "content", "create_time", "is_read");
            Store.put(o, "name", from == null ? "" : from.optString("name"));
            Store.put(o, "headimg", from == null ? "" : from.optString("headimg"));
            boolean isTask = n.optString("type_id").equals("2") || n.optString("type_id").equals("6");
            items.add(Store.put(o, "task_type", isTask && task != null ? task.optString("task_type") : ""));
        }
        return ok("获取成功", page(items, q));
    }

    static JSONObject row(Req q) {
        JSONObject n = Store.get("inbox", q.get("notice_id"));
        if (n == null) {
            throw new Fail("通知不存在");
        }
        return n;
    }

    static JSONObject delNotice(Req q) {
        Store.remove("inbox", row(q));
        return ok("删除成功", null);
    }

    static JSONObject markRead(Req q) {
        Store.put(row(q), "is_read", "1");
        return ok("已读", null);
    }

    static JSONObject classNotice(Req q) {
        JSONObject n = Store.get("class_notice", q.get("notice_id"));
        if (n == null) {
            throw new Fail("通知不存在");
        }
        JSONObject t = Store.user(n.optString("teacher_id"));
        Store.markRead("1", n.optString("id"), q.get("user_id"), "");
        return ok("获取成功", obj("content", n.optString("content"), "name", t == null ? "" : t.optString("name"),
                "headimg", t == null ? "" : t.optString("headimg"), "create_time", n.optString("create_time"),
                "picurl", Store.arr(n, "picurl")));
    }
}
