// Stand-in of the app's backend server: class tasks (normal homework and check-in tasks) and their submissions.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.BackendServer.*;

/**
 * Dispatches class-task request paths to handlers that read and write the Store tables class_task,
 * task_status and submission, and unknown paths give NONE. status creates a task_status row for a
 * task and baby with defaults the first time it is read, and submit, offline, delete and hide then
 * update that row. A check-in task (task_type "1") keeps each submission, at most one a day, until
 * timelimit is reached. Any other task keeps only the newest submission.
 */
public class TaskApi implements BackendServer.Area {

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/class_task/getclasstasklist": return list(q);
            case "api/class_task/getclasstaskdetails": return details(q);
            case "api/class_task/otherclasstask": return others(q);
            case "api/class_task/othersignclasstask": return otherSigns(q);
            case "api/class_task/signrank": return rank(q);
            case "api/class_task/submitclasstask": return submit(q);
            case "api/class_task/submitclasstaskoffline": return offline(q);
            case "api/class_task/delclasstask": return delete(q);
            case "api/class_task/hideonhome": return hide(q);
            default: return NONE;
        }
    }

    /** The baby's state for a task, created with the defaults on first use. */
    static JSONObject status(String taskId, String babyId) {
        JSONObject s = Store.one("task_status", "task_id", taskId, "baby_id", babyId);
        return s != null ? s : Store.add("task_status", obj("task_id", taskId, "baby_id", babyId, "submit_type", "0",
                "is_home_show", "1", "status", "0", "complete_time", ""));
    }

    /** The task as home and the task list show it. */
    static JSONObject taskInfo(JSONObject k) {
        JSONObject t = Store.user(k.optString("teacher_id"));
        JSONObject o = copy(k, "id", "content", "create_time", "task_type", "timelimit", "task_picurl");
        Store.put(o, "name", t == null ? "" : t.optString("name"));
        return Store.put(o, "headimg", t == null ? "" : t.optString("headimg"));
    }

    static JSONObject needTask(Req q) {
        JSONObject k = Store.get("class_task", q.get("classTask_id"));
        if (k == null) {
            throw new Fail("作业不存在");
        }
        return k;
    }

    /** The baby's records for a task, newest first. */
    static List<JSONObject> records(String taskId, String babyId) {
        return Store.newest(Store.find("submission", "task_id", taskId, "baby_id", babyId));
    }

    static boolean checkIn(JSONObject k) {
        return k.optString("task_type").equals("1");
    }

    /** Check-in state text: "打卡" when the baby may check in today. */
    static String isSign(JSONObject k, String babyId) {
        List<JSONObject> r = records(k.optString("id"), babyId);
        if (r.size() >= k.optInt("timelimit")) {
            return "作业已完成";
        }
        return !r.isEmpty() && r.get(0).optString("create_time").startsWith(Store.today()) ? "今日已打卡" : "打卡";
    }

    /** A submission as the record lists show it. */
    static JSONObject record(JSONObject s, String userId) {
        JSONObject b = Store.baby(s.optString("baby_id"));
        JSONObject o = copy(s, "id", "content", "create_time", "show_type", "video_url", "cover_url", "sign_day");
        Store.put(o, "task_picurl", Store.arr(s, "task_picurl"));
        Store.put(o, "comments", s.optString("comments"));
        Store.put(o, "comment", s.optString("comments"));
        Store.put(o, "name", b == null ? "" : b.optString("name"));
        Store.put(o, "picurl", b == null ? "" : b.optString("picurl"));
        Store.put(o, "relation", Store.relationText(s.optString("user_id"), s.optString("baby_id")));
        return Store.put(o, "can_del", Store.link(userId, s.optString("baby_id")) != null ? "1" : "0");
    }

    static JSONObject list(Req q) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject k : Store.newest(Store.find("class_task", "class_id", q.get("class_id")))) {
            JSONObject s = status(k.optString("id"), q.get("baby_id"));
            int signs = records(k.optString("id"), q.get("baby_id")).size();
            JSONObject o = taskInfo(k);
            Store.put(o, "status", checkIn(k) ? (signs >= k.optInt("timelimit") ? "1" : "0") : s.optString("status"));
            Store.put(o, "complete_time", s.optString("complete_time"));
            items.add(Store.put(o, "sign_num", String.valueOf(signs)));
        }
        return ok("获取成功", page(items, q));
    }

    static JSONObject details(Req q) {
        JSONObject k = needTask(q);
        String taskId = k.optString("id"), babyId = q.get("baby_id");
        JSONObject s = status(taskId, babyId);
        List<JSONObject> r = records(taskId, babyId);
        JSONObject info = taskInfo(k);
        Store.put(info, "submit_type", s.optString("submit_type"));
        Store.put(info, "is_home_show", s.optString("is_home_show"));
        Store.put(info, "task_status_id", s.optString("id"));
        Object submitted = obj();
        if (checkIn(k)) {
            Store.put(info, "is_sign", isSign(k, babyId));
            Store.put(info, "sign_num", String.valueOf(r.size()));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject x : r) {
                // only the newest check-in may be deleted, so the days stay unbroken
                JSONObject o = record(x, q.get("user_id"));
                items.add(items.isEmpty() ? o : Store.put(o, "can_del", "0"));
            }
            submitted = items.isEmpty() ? obj() : page(items, q);
        } else if (!r.isEmpty()) {
            submitted = record(r.get(0), q.get("user_id"));
        }
        return ok("获取成功", obj("classTaskInfo", info, "classTaskSubmitInfo", submitted));
    }

    static JSONObject others(Req q) {
        String taskId = needTask(q).optString("id");
        int count = 0;
        for (JSONObject s : Store.find("task_status", "task_id", taskId)) {
            count += s.optString("submit_type").equals("1") || s.optString("submit_type").equals("2") ? 1 : 0;
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : Store.newest(Store.find("submission", "task_id", taskId, "show_type", "0"))) {
            if (!s.optString("baby_id").equals(q.get("baby_id"))) {
                items.add(record(s, ""));
            }
        }
        return ok("获取成功", obj("count", String.valueOf(count), "list", items.isEmpty() ? obj() : page(items, q)));
    }

    static JSONObject otherSigns(Req q) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : records(needTask(q).optString("id"), q.get("baby_id"))) {
            if (s.optString("show_type").equals("0")) {
                items.add(record(s, ""));
            }
        }
        return ok("获取成功", items.isEmpty() ? obj() : page(items, q));
    }

    static JSONObject rank(Req q) {
        final String taskId = needTask(q).optString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : Store.find("baby", "class_id", q.get("class_id"))) {
            int n = records(taskId, b.optString("id")).size();
            if (n > 0) {
                rows.add(obj("baby_id", b.optString("id"), "name", b.optString("name"), "picurl", b.optString("picurl"),
                        "sign_num", String.valueOf(n), "ctid", taskId));
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("sign_num") - a.optInt("sign_num");
            }
        });
        return ok("获取成功", new JSONArray(rows));
    }

    static JSONObject submit(Req q) {
        JSONObject k = needTask(q);
        String taskId = k.optString("id"), babyId = Store.needBaby(q.get("baby_id")).optString("id");
        Store.needUser(q.get("user_id"));
        if (q.get("content").isEmpty()) {
            throw new Fail("请输入作业内容");
        }
        if (q.get("content").length() > 200) {
            throw new Fail("作业内容不能超过200字");
        }
        List<JSONObject> r = records(taskId, babyId);
        if (checkIn(k) && !isSign(k, babyId).equals("打卡")) {
            throw new Fail(r.size() >= k.optInt("timelimit") ? "打卡任务已完成" : "今天已经打过卡了");
        }
        if (!checkIn(k)) {
            for (JSONObject old : r) {
                Store.remove("submission", old);
            }
        }
        Store.add("submission", obj("task_id", taskId, "baby_id", babyId, "user_id", q.get("user_id"),
                "content", q.get("content"), "task_picurl", Store.split(q.get("image")), "video_url", q.get("video"),
                "cover_url", "", "show_type", q.get("show_type").equals("1") ? "1" : "0", "comments", "",
                "sign_day", checkIn(k) ? String.valueOf(r.size() + 1) : "", "create_time", Store.now()));
        JSONObject s = status(taskId, babyId);
        Store.put(s, "submit_type", "1");
        Store.put(s, "status", !checkIn(k) || r.size() + 1 >= k.optInt("timelimit") ? "1" : "0");
        Store.put(s, "complete_time", Store.now());
        return ok(checkIn(k) ? "打卡成功" : "提交成功", null);
    }

    static JSONObject offline(Req q) {
        JSONObject k = needTask(q);
        JSONObject s = status(k.optString("id"), Store.needBaby(q.get("baby_id")).optString("id"));
        if (!s.optString("submit_type").equals("0")) {
            throw new Fail("作业已提交");
        }
        Store.put(s, "submit_type", "2");
        Store.put(s, "status", "1");
        Store.put(s, "complete_time", Store.now());
        return ok("提交成功", null);
    }

    static JSONObject delete(Req q) {
        JSONObject k = needTask(q);
        String taskId = k.optString("id"), babyId = q.get("baby_id");
        JSONObject x = Store.one("submission", "id", q.get("classTaskSubmit_id"), "task_id", taskId, "baby_id", babyId);
        if (x == null) {
            throw new Fail("记录不存在");
        }
        Store.remove("submission", x);
        JSONObject s = status(taskId, babyId);
        Store.put(s, "status", "0");
        if (records(taskId, babyId).isEmpty()) {
            Store.put(s, "submit_type", "0");
            Store.put(s, "complete_time", "");
        }
        return ok("删除成功", null);
    }

    static JSONObject hide(Req q) {
        Store.put(status(needTask(q).optString("id"), Store.needBaby(q.get("baby_id")).optString("id")), "is_home_show", "0");
        return ok("已从首页隐藏", null);
    }
}
