// Stand-in of the app's backend server: attendance, health log, growth archive (with the curve pages) and weekly recipes.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.BackendServer.*;

public class CareApi implements BackendServer.Area {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    @Override
    public Object call(String path, Req q) throws Exception {
        switch (path) {
            case "api/sign/index": return month(q);
            case "api/sign/getdaysigninfo": return day(q);
            case "api/baby_growth_archives/index": return archive(q);
            case "api/baby_growth_archives/gethistoryheight": return history(q, "height");
            case "api/baby_growth_archives/gethistoryweight": return history(q, "weight");
            case "api/baby_growth_archives/getsigninhealthrecord": return health(q);
            case "api/baby_growth_archives/getheightcurve": return curve(q, "height", "身高", "cm");
            case "api/baby_growth_archives/getweightcurve": return curve(q, "weight", "体重", "kg");
            case "api/baby_recipe/index": return recipes(q);
            default: return NONE;
        }
    }

    /** A request time (epoch seconds or milliseconds, or yyyy-MM-dd) as a date; today when absent. */
    static LocalDate date(String time) {
        String m = RemindApi.minute(time);
        return m.isEmpty() ? LocalDate.now() : LocalDate.parse(m.substring(0, 10));
    }

    static LocalDate date(Req q) {
        try {
            return LocalDate.of(q.num("year"), q.num("month"), Math.max(1, q.num("day")));
        } catch (Exception e) {
            throw new Fail("请选择正确的日期");
        }
    }

    static boolean schoolDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    /** The baby's leave request (not refused) that covers the day, or null. */
    static JSONObject leave(String babyId, LocalDate d) {
        for (JSONObject v : Store.find("vacate", "baby_id", babyId)) {
            if (!v.optString("status").equals("已拒绝") && v.optString("start_time").substring(0, 10).compareTo(d.toString()) <= 0
                    && v.optString("end_time").substring(0, 10).compareTo(d.toString()) >= 0) {
                return v;
            }
        }
        return null;
    }

    /** Month summary: signed days, leave days (school days in a leave) and absent past school days since card data began. */
    static JSONObject month(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        LocalDate first = date(q).withDayOfMonth(1), today = LocalDate.now();
        String since = today.toString();
        for (JSONObject s : Store.find("sign", "baby_id", babyId)) {
            since = s.optString("date").compareTo(since) < 0 ? s.optString("date") : since;
        }
        JSONArray noSign = new JSONArray(), absent = new JSONArray(), leave = new JSONArray();
        int signed = 0;
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            JSONObject s = Store.one("sign", "baby_id", babyId, "date", d.toString());
            JSONObject ymd = obj("year", String.valueOf(d.getYear()), "month", String.valueOf(d.getMonthValue()),
                    "day", String.valueOf(d.getDayOfMonth()));
            if (s != null) {
                signed++;
                if (d.isBefore(today) && s.optString("out_time").isEmpty()) {
                    noSign.put(ymd);
                }
            } else if (schoolDay(d) && leave(babyId, d) != null) {
                leave.put(ymd);
            } else if (schoolDay(d) && d.isBefore(today) && d.toString().compareTo(since) >= 0) {
                absent.put(ymd);
            }
        }
        return ok("获取成功", obj("sign_count", String.valueOf(signed), "BabyNotSignDates_count", String.valueOf(absent.length()),
                "vacateDates_count", String.valueOf(leave.length()), "noSignDates", noSign, "BabyNotSignDates", absent,
                "vacateDates", leave));
    }

    /** One day: "2" card records, "1" on leave, "0" none. */
    static JSONObject day(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        LocalDate d = date(q);
        JSONObject s = Store.one("sign", "baby_id", babyId, "date", d.toString());
        JSONObject v = s == null ? leave(babyId, d) : null;
        JSONObject parent = v == null ? null : Store.user(v.optString("user_id"));
        String info = s != null ? (s.optString("out_time").isEmpty() ? "暂无离园打卡记录" : "")
                : !schoolDay(d) ? "休息日" : d.isAfter(LocalDate.now()) ? "" : "当天没有打卡记录";
        return ok("获取成功", obj("time", d.toString(), "status", s != null ? "2" : v != null ? "1" : "0",
                "noSignInfo", obj("info", info),
                "vacateInfo", v == null ? obj() : obj("user", parent == null ? "" : parent.optString("name"), "content", v.optString("content")),
                "signInInfo", s == null ? obj() : obj("in_time", s.optString("in_time"), "user", s.optString("in_user"),
                        "remarks", s.optString("in_remarks")),
                "signOutInfo", s == null ? obj() : obj("out_time", s.optString("out_time"), "user_name", s.optString("out_user"),
                        "tel", s.optString("tel"), "relation", s.optString("relation"), "is_register", s.optString("is_register"),
                        "is_sure", s.optString("is_sure"), "remarks", s.optString("out_remarks"))));
    }


    static JSONObject archive(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        JSONObject h = Store.one("health", "baby_id", babyId, "date", Store.today());
        JSONArray temps = h == null ? new JSONArray() : Store.arr(h, "temps");
        return ok("获取成功", obj("nowHeight", HomeApi.latest(babyId, "height"), "nowWeight", HomeApi.latest(babyId, "weight"),
                "todayTemperature", temps.length() == 0 ? "" : temps.optJSONObject(temps.length() - 1).optString("temp"),
                "todayDrink", h == null ? "" : h.optString("drink"), "todayShit", h == null ? "" : h.optString("shit")));
    }

    /** The baby's measurements of key, oldest first. */
    static List<JSONObject> measures(String babyId, String key) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : Store.newest(Store.find("growth", "baby_id", babyId))) {
            if (!g.optString(key).isEmpty()) {
                r.add(g);
            }
        }
        Collections.reverse(r);
        return r;
    }

    static JSONObject history(Req q, String key) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        List<JSONObject> r = measures(b.optString("id"), key);
        Collections.reverse(r);
        JSONArray a = new JSONArray();
        for (JSONObject g : r) {
            String at = g.optString("create_time").substring(0, 10);
            Period p = Period.between(LocalDate.parse(b.optString("birthday")), LocalDate.parse(at));
            a.put(obj("age", (p.getYears() > 0 ? p.getYears() + "岁" : "") + p.getMonths() + "个月", "create_time", at, key, g.optString(key)));
        }
        return ok("获取成功", a);
    }

    static JSONObject health(Req q) {
        String babyId = Store.needBaby(q.get("baby_id")).optString("id");
        JSONObject h = Store.one("health", "baby_id", babyId, "date", date(q.get("time")).toString());
        JSONArray temps = new JSONArray();
        for (int i = 0; h != null && i < Store.arr(h, "temps").length(); i++) {
            JSONObject t = Store.arr(h, "temps").optJSONObject(i);
            temps.put(obj("temp", t.optString("temp"), "create_time", t.optString("create_time")));
        }
        return ok("获取成功", obj("drink", h == null ? "0" : h.optString("drink", "0"), "shit", h == null ? "0" : h.optString("shit", "0"),
                "temperature", temps));
    }

    /** HTML page with the baby's curve of key: type 1 one point per day, 2 per month, 3 per year (the last value of each). */
    static String curve(Req q, String key, String title, String unit) {
        JSONObject b = Store.needBaby(q.get("baby_id"));
        int len = q.get("type").equals("3") ? 4 : q.get("type").equals("2") ? 7 : 10;
        Map<String, Double> points = new TreeMap<>();
        for (JSONObject g : measures(b.optString("id"), key)) {
            points.put(g.optString("create_time").substring(0, len), Double.parseDouble(g.optString(key)));
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "曲线</title>"
                + "<style>body{margin:0;padding:12px;font-family:sans-serif;color:#333}svg{width:100%;height:auto}"
                + "p{text-align:center;color:#999}</style></head><body><h4>" + b.optString("name") + "的" + title + "曲线（" + unit + "）</h4>");
        if (points.isEmpty()) {
            return h.append("<p>暂无记录</p></body></html>").toString();
        }
        double min = Collections.min(points.values()) - 1, max = Collections.max(points.values()) + 1;
        int w = 360, top = 20, bottom = 190, n = points.size(), i = 0;
        h.append("<svg viewBox=\"0 0 ").append(w).append(" 220\"><line x1=\"30\" y1=\"").append(bottom).append("\" x2=\"")
                .append(w - 10).append("\" y2=\"").append(bottom).append("\" stroke=\"#ccc\"/>");
        StringBuilder line = new StringBuilder(), dots = new StringBuilder();
        for (Map.Entry<String, Double> e : points.entrySet()) {
            int x = n == 1 ? w / 2 : 40 + i++ * (w - 70) / (n - 1);
            int y = (int) (bottom - (e.getValue() - min) * (bottom - top) / (max - min));
            line.append(x).append(',').append(y).append(' ');
            String label = len == 10 ? e.getKey().substring(5) : e.getKey();
            dots.append(String.format("<circle cx=\"%d\" cy=\"%d\" r=\"4\" fill=\"#ff8a3d\"/><text x=\"%d\" y=\"%d\" font-size=\"11\""
                    + " text-anchor=\"middle\">%s</text><text x=\"%d\" y=\"208\" font-size=\"10\" text-anchor=\"middle\" fill=\"#888\">%s</text>",
                    x, y, x, y - 8, e.getValue().toString().replaceAll("\\.0$", ""), x, label));
        }
        return h.append("<polyline fill=\"none\" stroke=\"#ff8a3d\" stroke-width=\"2\" points=\"").append(line).append("\"/>")
                .append(dots).append("</svg></body></html>").toString();
    }

    /** The school's recipes of the Monday-Sunday week holding time. */
    static JSONObject recipes(Req q) {
        LocalDate monday = date(q.get("time")).with(DayOfWeek.MONDAY);
        JSONObject data = obj();
        JSONArray time = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            time.put(d.toString().substring(5));
            List<JSONObject> rows = Store.find("recipe", "school_id", q.get("school_id"), "date", d.toString());
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return a.optString("recipe_time").compareTo(b.optString("recipe_time"));
                }
            });
            JSONArray meals = new JSONArray();
            for (JSONObject r : rows) {
                meals.put(copy(r, "type_name", "content", "recipe_time", "picarr"));
            }
            Store.put(data, DAYS[i], meals);
        }
        return ok("获取成功", Store.put(data, "time", time));
    }
}
