// Stand-in of the app's backend server: special reminders (特别提醒) and leave requests (请假) of parents to teachers.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.*;

public class RemindApi implements BackendServer.Area {

    /** List filter codes of the request field status: "1" all, "2" pending, "3" confirmed, "0" refused. */
    private static final String[] STATUS = {"已拒绝", "", "待确认", "已确认"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/special_notice/index": return list("special_notice", q);
            case "api/special_notice/getspecialnoticedetails": return details("special_notice", "3", q.get("notice_id"), q);
            case "api/special_notice/savespecialnotice": return save("special_notice", q);
            case "api/special_notice/delspecialnotice": return delete("special_notice", "3", q.get("notice_id"));
            case "api/special_notice/getteacherlist":
            case "api/vacate/getteacherinfo": return teachers(q);
            case "api/vacate/index": return list("vacate", q);
            case "api/vacate/getvacatedetails": return details("vacate", "", q.get("vacate_id"), q);
            case "api/vacate/savevacate": return save("vacate", q);
            case "api/vacate/delvacate": return delete("vacate", "4", q.get("vacate_id"));
            default: return NONE;
        }
    }

    /** A reminder or leave as the lists and details show it: the parent, relation code and teacher filled in. */
    static JSONObject item(JSONObject r) {
        JSONObject o = r.has("start_time") ? copy(r, "id", "create_time", "content", "status", "reason", "picarr", "teacher_id", "type",
                "start_time", "end_time") : copy(r, "id", "create_time", "content", "status", "reason", "picarr", "teacher_id");
        JSONObject u = Store.user(r.optString("user_id")), t = Store.user(r.optString("teacher_id"));
        JSONObject f = Store.link(r.optString("user_id"), r.optString("baby_id"));
        Store.put(o, "parent_name", u == null ? "" : u.optString("name"));
        Store.put(o, "headimg", u == null ? "" : u.optString("headimg"));
        Store.put(o, "relation", f == null ? "13" : f.optString("relation_id"));
        return Store.put(o, "teacher_name", t == null ? "" : t.optString("name"));
    }

    /** The baby's rows from every family member (each row names its parent), newest first. */
    static JSONObject list(String table, Req q) {
        int s = q.num("status");
        String status = s >= 0 && s < STATUS.length && !q.get("status").isEmpty() ? STATUS[s] : "";
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : Store.newest(Store.find(table, "baby_id", q.get("baby_id")))) {
            if (status.isEmpty() || r.optString("status").equals(status)) {
                items.add(item(r));
            }
        }
        return ok("获取成功", page(items, q));
    }

    static JSONObject need(String table, String id) {
        JSONObject r = Store.get(table, id);
        if (r == null) {
            throw new Fail(table.equals("vacate") ? "请假记录不存在" : "提醒不存在");
        }
        return r;
    }

    /** One row; its inbox rows of inboxTypes ("" none: the app marks a leave's itself) of the reading user become read. */
    static JSONObject details(String table, String inboxTypes, String id, Req q) {
        JSONObject r = need(table, id);
        Store.markRead(inboxTypes, id, q.get("user_id"), r.optString("baby_id"));
        return ok("获取成功", item(r));
    }

    static JSONObject delete(String table, String inboxType, String id) {
        Store.remove(table, need(table, id));
        for (JSONObject n : Store.find("inbox", "type_id", inboxType, "info_id", id)) {
            Store.remove("inbox", n);
        }
        return ok("删除成功", null);
    }

    /** Creates (no id) or edits a reminder or leave; either way it waits for the teacher again. */
    static JSONObject save(String table, Req q) {
        boolean leave = table.equals("vacate");
        Store.needUser(q.get("user_id"));
        JSONObject b = Store.needBaby(q.get("baby_id"));
        String content = q.get("content");
        if (content.isEmpty()) {
            throw new Fail(leave ? "请输入请假理由" : "请输入提醒内容");
        }
        if (content.length() > 200) {
            throw new Fail("内容不能超过200字");
        }
        JSONObject r = q.get("id").isEmpty() ? null : need(table, q.get("id"));
        if (r != null && !r.optString("status").equals("待确认")) {
            throw new Fail("老师已处理，不能再修改");
        }
        JSONObject t = Store.user(q.get("teacher_id").isEmpty() && r != null ? r.optString("teacher_id") : q.get("teacher_id"));
        if (t == null || !t.optString("role").equals("2")) {
            throw new Fail("请选择教师");
        }
        String start = minute(q.get("start_time")), end = minute(q.get("end_time"));
        if (leave && (start.isEmpty() || end.isEmpty())) {
            throw new Fail("请选择请假时间");
        }
        if (leave && start.compareTo(end) > 0) {
            throw new Fail("请假开始时间不得晚于结束时间");
        }
        if (r == null) {
            r = Store.add(table, obj("user_id", q.get("user_id"), "baby_id", b.optString("id"), "create_time", Store.now()));
        }
        Store.put(r, "school_id", b.optString("school_id"));
        Store.put(r, "class_id", t.optString("class_id"));
        Store.put(r, "teacher_id", t.optString("id"));
        Store.put(r, "content", content);
        Store.put(r, "picarr", Store.split(q.get("image")));
        Store.put(r, "status", "待确认");
        Store.put(r, "reason", "");
        if (leave) {
            Store.put(r, "type", q.get("type_id").matches("[012]") ? q.get("type_id") : "0");
            Store.put(r, "start_time", start);
            Store.put(r, "end_time", end);
        }
        return ok("提交成功", null);
    }

    /** Epoch seconds or milliseconds, or "yyyy-MM-dd[ HH:mm[:ss]]", as "yyyy-MM-dd HH:mm"; "" when unreadable. */
    static String minute(String s) {
        try {
            if (s.matches("\\d+")) {
                long t = Long.parseLong(s);
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(s.length() <= 10 ? t * 1000 : t), ZoneId.systemDefault()).format(MINUTE);
            }
            return s.length() == 10 ? LocalDate.parse(s) + " 00:00" : LocalDateTime.parse(s.substring(0, 16), MINUTE).format(MINUTE);
        } catch (Exception e) {
            return "";
        }
    }

    /** The teachers of the baby's class. */
    static JSONObject teachers(Req q) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        JSONArray a = new JSONArray();
        for (JSONObject t : Store.find("user", "role", "2", "class_id", b.optString("class_id"))) {
            a.put(obj("id", t.optString("id"), "name", t.optString("name"), "cid", t.optString("class_id")));
        }
        return ok("获取成功", a);
    }
}
