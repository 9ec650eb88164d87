// Stand-in of the app's backend server: HTTP front, request parsing, envelope, paging, uploads and the route table.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Server root as the app sees it (ends with "/"). */
    public static final String ROOT = root();
    /** What an area answers for a path that is not its own. */
    public static final Object NONE = new Object();

    /** The route table: one entry per area. Adding an area = one new file + one entry here. */
    static final Area[] AREAS = {new UserApi(), new HomeApi(), new NoticeApi(), new TaskApi(), new RemindApi(), new CareApi(), new MediaApi()};

    /**
     * One area of endpoints. path is the request path without the leading "/", trimmed and lower case
     * (e.g. "api/user/login"). Returns a JSONObject (sent as JSON; build it with ok()), a String (sent as
     * text/html), or NONE when the path is not this area's. Throw Fail for a failure envelope.
     */
    public interface Area {
        Object call(String path, Req q) throws Exception;
    }

    /** A failure answer: {"code": code, "msg": msg, "data": {}}. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String msg) {
            this("400", msg);
        }

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static HttpServer http;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on " + ROOT);
        Thread.currentThread().join();
    }

    /** Starts once per JVM (a system property marks it, so a second class loader does not bind again). */
    public static synchronized void start() {
        if (http != null || System.getProperty("childcloudfamily.server.started") != null) {
            return;
        }
        try {
            Store.load();
            int port = URI.create(ROOT).getPort();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange x) throws IOException {
                    serve(x);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-http");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // started from a daemon thread so that the server's dispatcher thread is a daemon too
            Thread t = new Thread() {
                @Override
                public void run() {
                    http.start();
                }
            };
            t.setDaemon(true);
            t.start();
            t.join();
            System.setProperty("childcloudfamily.server.started", "true");
            // The long connection on the second port: server.MinaSide has
            // public static void start(int port) and public static void kick(String userId).
            mina("start", int.class, Integer.getInteger("childcloudfamily.mina.port", 18089));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls server.MinaSide.method(arg) when that class is present. */
    static void mina(String method, Class<?> type, Object arg) {
        try {
            Class.forName("server.MinaSide").getMethod(method, type).invoke(null, arg);
        } catch (ClassNotFoundException e) {
            // no long connection side on the class path: the HTTP side runs alone
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String root() {
        String s = System.getProperty("childcloudfamily.server", "http://127.0.0.1:18088/");
        return s.endsWith("/") ? s : s + "/";
    }

    static void serve(HttpExchange x) throws IOException {
        String type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        String path = URLDecoder.decode(x.getRequestURI().getRawPath(), "UTF-8").trim();
        while (path.startsWith("/")) {
            path = path.substring(1).trim();
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1).trim();
        }
        if (path.toLowerCase().startsWith("uploads/")) {
            String name = path.substring(8);
            synchronized (Store.class) {
                out = Store.FILES.get(name);
            }
            if (out == null) {
                status = 404;
                out = "not found".getBytes(UTF8);
                type = "text/plain";
            } else {
                type = mime(name);
            }
        } else {
            Object r;
            try {
                Req q = new Req(x);
                synchronized (Store.class) {
                    r = route(path.toLowerCase(), q);
                }
            } catch (Fail f) {
                r = envelope(f.code, f.getMessage(), new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
                r = envelope("500", "服务器错误", new JSONObject());
            }
            if (r instanceof String) {
                type = "text/html;charset=utf-8";
            }
            out = r.toString().getBytes(UTF8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    static Object route(String path, Req q) throws Exception {
        if (path.isEmpty()) {
            return ok("服务正常", null);
        }
        if (path.equals("api/upload/file")) {
            return upload(q);
        }
        for (Area a : AREAS) {
            Object r = a.call(path, q);
            if (r != NONE) {
                return r;
            }
        }
        throw new Fail("404", "接口不存在");
    }

    /** api/upload/file: multipart part "file", kept in memory, served back at uploads/<name>. */
    static JSONObject upload(Req q) throws Exception {
        byte[] b = q.files.get("file");
        if (b == null) {
            throw new Fail("请选择要上传的文件");
        }
        String fn = q.fileNames.get("file");
        int dot = fn.lastIndexOf('.');
        String name = "f" + System.currentTimeMillis() + "_" + Store.FILES.size() + (dot < 0 ? "" : fn.substring(dot).toLowerCase());
        Store.FILES.put(name, b);
        return ok("上传成功", obj("url", Store.url("uploads/" + name), "path", "uploads/" + name));
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---- envelope, objects and paging, used by every area ----

    /** {"code":"200","msg":msg,"data":data}; data null gives {}. */
    public static JSONObject ok(String msg, Object data) {
        return envelope("200", msg, data == null ? new JSONObject() : data);
    }

    static JSONObject envelope(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    /** A JSONObject from key/value pairs; a null value is written as "". */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** The given keys of a row ("" where missing; arrays stay arrays). */
    public static JSONObject copy(JSONObject row, String... keys) {
        JSONObject o = obj();
        for (String k : keys) {
            try {
                o.put(k, row.has(k) ? row.get(k) : "");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return o;
    }

    /** ThinkPHP-style page of the given items: page from the request field "page" (below 1 = 1), 10 per page. */
    public static JSONObject page(List<JSONObject> items, Req q) {
        int per = 10;
        int page = Math.max(1, q.num("page"));
        JSONArray d = new JSONArray();
        for (int i = (page - 1) * per; i < Math.min(items.size(), page * per); i++) {
            d.put(items.get(i));
        }
        return obj("total", items.size(), "per_page", per, "current_page", page,
                "last_page", Math.max(1, (items.size() + per - 1) / per), "data", d);
    }

    // ---- request ----

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset ISO = Charset.forName("ISO-8859-1");
    private static final Pattern INDEXED = Pattern.compile("(.+)\\[\\d*\\]");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Form fields of a request: GET query, urlencoded or multipart body; "key[0]" style keys join into "key" (comma-joined). */
    public static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(HttpExchange x) throws IOException {
            if (x.getRequestURI().getRawQuery() != null) {
                form(x.getRequestURI().getRawQuery());
            }
            InputStream in = x.getRequestBody();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
            if (ct != null && ct.toLowerCase().startsWith("multipart/") && b.find()) {
                multipart(new String(bo.toByteArray(), ISO), b.group(1));
            } else if (bo.size() > 0) {
                form(new String(bo.toByteArray(), UTF8));
            }
        }

        /** The trimmed field, "" when absent. */
        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The field as an int, 0 when absent or not a number. */
        public int num(String k) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void form(String s) throws IOException {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        private void multipart(String all, String boundary) {
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) {
                    continue;
                }
                String body = part.substring(h + 4);
                if (body.endsWith("\r\n")) {
                    body = body.substring(0, body.length() - 2);
                }
                Matcher f = FILENAME.matcher(part.substring(0, h));
                if (f.find()) {
                    files.put(n.group(1), body.getBytes(ISO));
                    fileNames.put(n.group(1), f.group(1));
                } else {
                    put(n.group(1), new String(body.getBytes(ISO), UTF8));
                }
            }
        }

        private void put(String k, String v) {
            Matcher m = INDEXED.matcher(k);
            if (m.matches()) {
                k = m.group(1);
                v = p.containsKey(k) ? p.get(k) + "," + v : v;
            }
            p.put(k, v);
        }
    }
}
