// Stand-in of the app's backend server: the in-memory model (tables of JSON rows), seeded from stubs/server/seed.json.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Tables are lists of JSONObject rows, each with a string "id"; values are strings or arrays. Rows are live:
 * change them with put(). The HTTP front calls every area under the lock of Store.class.
 * Seed strings: "@d-3 08:00" = today-3 as yyyy-MM-dd + rest, "@w2" = Monday of this week + 2,
 * "@u/x.png" = absolute ROOT + "uploads/x.png", "@r/x.png" = relative "uploads/x.png"; seeded .png names
 * get a small generated picture.
 */
public class Store {

    static final Map<String, List<JSONObject>> T = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, Integer> LAST_ID = new HashMap<>();
    private static final Pattern TOKEN = Pattern.compile("@([dw])([+-]?\\d+)(.*)|@([ur])/(.*)");

    /** (Re)loads every table from the seed (System property childcloudfamily.seed, default stubs/server/seed.json). */
    public static synchronized void load() {
        try {
            String path = System.getProperty("childcloudfamily.seed", "stubs/server/seed.json");
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
            T.clear();
            FILES.clear();
            LAST_ID.clear();
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String t = it.next();
                JSONArray rows = seed.getJSONArray(t);
                for (int i = 0; i < rows.length(); i++) {
                    add(t, (JSONObject) expand(rows.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object expand(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, expand(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, expand(a.get(i)));
            }
        } else if (v instanceof String) {
            Matcher m = TOKEN.matcher((String) v);
            if (m.matches() && m.group(1) != null) {
                LocalDate base = m.group(1).equals("d") ? LocalDate.now() : LocalDate.now().with(DayOfWeek.MONDAY);
                return base.plusDays(Long.parseLong(m.group(2).replace("+", ""))) + m.group(3);
            }
            if (m.matches()) {
                if (m.group(5).endsWith(".png") && !FILES.containsKey(m.group(5))) {
                    FILES.put(m.group(5), picture(m.group(5)));
                }
                return (m.group(4).equals("u") ? BackendServer.ROOT : "") + "uploads/" + m.group(5);
            }
        }
        return v;
    }

    /** A small one-colour PNG with a lighter disc, its colour taken from the name. */
    private static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int c = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                boolean in = (x - 48) * (x - 48) + (y - 48) * (y - 48) < 900;
                img.setRGB(x, y, in ? (c | 0x808080) : c);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- tables ----

    /** The live list of a table (created empty when unknown). */
    public static List<JSONObject> all(String table) {
        List<JSONObject> l = T.get(table);
        if (l == null) {
            T.put(table, l = new ArrayList<>());
        }
        return l;
    }

    /** Rows whose fields equal the given key/value pairs (a copy of the list, same rows). */
    public static List<JSONObject> find(String table, String... kv) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : all(table)) {
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) {
                match &= o.optString(kv[i]).equals(kv[i + 1]);
            }
            if (match) {
                r.add(o);
            }
        }
        return r;
    }

    /** The first row matching, or null. */
    public static JSONObject one(String table, String... kv) {
        List<JSONObject> r = find(table, kv);
        return r.isEmpty() ? null : r.get(0);
    }

    /** The row with this id, or null. */
    public static JSONObject get(String table, String id) {
        return one(table, "id", id);
    }

    /** Adds a row, giving it the next unused id when it has none (ids are never reused); returns it. */
    public static JSONObject add(String table, JSONObject row) {
        int last = LAST_ID.containsKey(table) ? LAST_ID.get(table) : 0;
        if (row.optString("id").isEmpty()) {
            put(row, "id", String.valueOf(last + 1));
        }
        LAST_ID.put(table, Math.max(last, row.optInt("id")));
        all(table).add(row);
        return row;
    }

    public static boolean remove(String table, JSONObject row) {
        return all(table).remove(row);
    }

    /** row.put without the checked exception; null is stored as "". */
    public static JSONObject put(JSONObject row, String key, Object value) {
        try {
            return row.put(key, value == null ? "" : value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A row's array field ([] when missing). */
    public static JSONArray arr(JSONObject row, String key) {
        JSONArray a = row.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** "u1,u2" -> ["u1","u2"] (blank entries dropped). */
    public static JSONArray split(String s) {
        JSONArray a = new JSONArray();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) {
                a.put(x.trim());
            }
        }
        return a;
    }

    /** Sorts rows newest first by create_time, then by id. */
    public static List<JSONObject> newest(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.optString("create_time").compareTo(a.optString("create_time"));
                return c != 0 ? c : b.optInt("id") - a.optInt("id");
            }
        });
        return rows;
    }

    // ---- time and urls ----

    public static String today() {
        return LocalDate.now().toString();
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Absolute URL of a path relative to the server root. */
    public static String url(String relative) {
        return BackendServer.ROOT + relative;
    }

    // ---- the people and their links ----

    public static JSONObject user(String id) {
        return get("user", id);
    }

    public static JSONObject baby(String id) {
        return get("baby", id);
    }

    /** The user with this id, or a Fail "用户不存在". */
    public static JSONObject needUser(String id) {
        JSONObject u = user(id);
        if (u == null) {
            throw new BackendServer.Fail("用户不存在");
        }
        return u;
    }

    /** The baby with this id, or a Fail "宝宝不存在". */
    public static JSONObject needBaby(String id) {
        JSONObject b = baby(id);
        if (b == null) {
            throw new BackendServer.Fail("宝宝不存在");
        }
        return b;
    }

    /** The family link user - baby, or null. */
    public static JSONObject link(String userId, String babyId) {
        return one("family", "user_id", userId, "baby_id", babyId);
    }

    /** Babies linked to the user, in link order. */
    public static List<JSONObject> babiesOf(String userId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject f : find("family", "user_id", userId)) {
            JSONObject b = baby(f.optString("baby_id"));
            if (b != null) {
                r.add(b);
            }
        }
        return r;
    }

    /** The user's default baby (stored default when still linked, else the first linked), or null. */
    public static JSONObject defaultBaby(JSONObject user) {
        String id = user.optString("default_baby_id");
        if (link(user.optString("id"), id) != null) {
            return baby(id);
        }
        List<JSONObject> l = babiesOf(user.optString("id"));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Text of a relation code ("其他" when unknown). */
    public static String relationName(String code) {
        JSONObject r = get("relation", code);
        return r == null ? "其他" : r.optString("name");
    }

    /** The user's relation to the baby as text ("家长" when not linked). */
    public static String relationText(String userId, String babyId) {
        JSONObject f = link(userId, babyId);
        return f == null ? "家长" : relationName(f.optString("relation_id"));
    }

    /** Age text from a yyyy-MM-dd birthday, e.g. "3岁2个月" or "8个月". */
    public static String age(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
            return (p.getYears() > 0 ? p.getYears() + "岁" : "") + p.getMonths() + "个月";
        } catch (Exception e) {
            return "";
        }
    }

    public static String className(String classId) {
        JSONObject c = get("class", classId);
        return c == null ? "" : c.optString("name");
    }

    public static String schoolName(String schoolId) {
        JSONObject s = get("school", schoolId);
        return s == null ? "" : s.optString("name");
    }

    /** The app's single settings row (version, about, im flag). */
    public static JSONObject app() {
        return all("app").get(0);
    }

    // ---- inbox ----

    /** Marks inbox rows read: type_id in types (e.g. "2,6"), this info_id, this user and baby ("" = any). */
    public static void markRead(String types, String infoId, String userId, String babyId) {
        for (JSONObject n : find("inbox", "info_id", infoId)) {
            if (("," + types + ",").contains("," + n.optString("type_id") + ",")
                    && (userId.isEmpty() || n.optString("user_id").equals(userId))
                    && (babyId.isEmpty() || n.optString("baby_id").equals(babyId))) {
                put(n, "is_read", "1");
            }
        }
    }
}
