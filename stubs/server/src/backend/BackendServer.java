// Stand-in for the app's backend: a small HTTP server (JDK HttpServer + Gson) that keeps its state in memory,
// seeded from stubs/server/seed.json. This file holds the start, the router, the request parsing and the
// {code,message,state,data} envelope; the endpoints live in Accounts, School, Friends, Find, Mine, Im and Files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A handler returns the data of a success envelope, an {@link Ok}, a {@link Raw} answer, or throws {@link Fail}. */
    interface Handler { Object handle(Req r) throws Exception; }

    /** A failure: code "0", state 0 and a Chinese message (or another code, e.g. for the IM service). */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String message) { this("0", message); }
        Fail(String code, String message) { super(message); this.code = code; }
    }

    /** A success with its own message. */
    static class Ok {
        final String message; final Object data;
        Ok(String message, Object data) { this.message = message; this.data = data; }
    }

    /** An answer outside the envelope (pages, files, the upload answer). */
    static class Raw {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new HashMap<>();
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body>"
                    + "<h3>" + title + "</h3>" + body + "</body></html>";
            return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        static Raw json(int status, Object o) {
            return new Raw(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: path, parameters (query + form + JSON body + multipart fields), headers, the user. */
    static class Req {
        String path, host, token;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
        Db.User user;

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k, int def) {
            try { return has(k) ? (int) Double.parseDouble(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }
        int page() { return Math.max(1, i("page", 1)); }
        String need(String k, String message) { if (!has(k)) throw new Fail(message); return s(k); }
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            if (json != null && json.has(k) && json.get(k).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(k)) if (!e.isJsonNull()) out.add(e.getAsString());
            } else if (has(k)) {
                for (String v : s(k).replaceAll("[\\[\\]\"]", "").split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
            }
            return out;
        }
        /** The coordinates sent with the request, else the ones the user uploaded last, else null. */
        double[] where() {
            try {
                double lng = Double.parseDouble(s("lng")), lat = Double.parseDouble(s("lat"));
                if (Math.abs(lng) > 1e-6 || Math.abs(lat) > 1e-6) return new double[]{lng, lat};
            } catch (NumberFormatException ignored) { }
            if (user != null && user.lng != null && user.lat != null) return new double[]{user.lng, user.lat};
            return null;
        }
        String base() { return "http://" + (host == null ? "localhost" : host); }
    }

    final Db db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    /** Paths answered without a known token. */
    private final Set<String> open = new HashSet<>();

    private BackendServer(int port, Path seed) throws IOException {
        db = Db.load(seed);
        Accounts.register(this);
        School.register(this);
        Friends.register(this);
        Find.register(this);
        Mine.register(this);
        Timetable.register(this);
        Im.register(this);
        Files.register(this);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on localhost:port with the seed data of stubs/server/seed.json. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, seedPath());
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: " + e.getMessage(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The last SMS code issued to that phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (db) { return db.lastSms.get(phone); }
    }

    /**
     * Completes an unpaid order (course, mall or recharge) by its order number, as a payment notice would.
     * Nothing in the server calls it: only a test may.
     */
    public boolean markPaid(String orderNo) {
        synchronized (db) { return Mine.markPaid(db, orderNo); }
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        BackendServer s = start(port);
        System.out.println("backend stand-in on http://localhost:" + s.port() + "/");
    }

    /** stubs/server/seed.json from the project root (the working directory), or the system property backend.seed. */
    static Path seedPath() { return Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")); }

    // ---- routing

    /** An /api/... path that needs a known token. */
    void api(String path, Handler h) { routes.put(path, h); }
    /** A path answered without a token. */
    void free(String path, Handler h) { routes.put(path, h); open.add(path); }
    /** Every path starting with the prefix, answered without a token. */
    void prefix(String prefix, Handler h) { prefixRoutes.put(prefix, h); }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            boolean needsToken = h != null && !open.contains(r.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) { h = e.getValue(); break; }
                }
            }
            if (h == null) {
                out = new Raw(404, "text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (db) {
                    r.user = db.session(r.token);
                    if (needsToken && r.user == null) {
                        out = envelope("40002", 0, "登录失效", null);
                    } else {
                        out = answer(h, r);
                    }
                }
            }
        } catch (com.google.gson.JsonParseException e) {
            out = envelope("0", 0, "请求格式错误", null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope("0", 0, "服务器错误：" + e, null);
        }
        send(ex, out);
    }

    private Object answer(Handler h, Req r) throws Exception {
        try {
            Object data = h.handle(r);
            if (data instanceof Raw) return data;
            if (data instanceof Ok) return envelope("1", 1, ((Ok) data).message, ((Ok) data).data);
            return envelope("1", 1, "请求成功", data);
        } catch (Fail f) {
            return envelope(f.code, 0, f.getMessage(), null);
        }
    }

    static Map<String, Object> envelope(String code, int state, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("state", state);
        if (state == 1) m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }

    private static void send(HttpExchange ex, Object out) throws IOException {
        Raw raw = out instanceof Raw ? (Raw) out : Raw.json(200, out);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = readAll(in); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (type.contains("json")) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) r.p.put(en.getKey(), en.getValue().getAsString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            Files.multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // ---- shared helpers for the handlers

    /** An ordered map from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A Laravel-style page: {current_page, per_page, total, last_page, data:[...]} of the rows on that page. */
    static <T> Map<String, Object> page(List<T> rows, int page, java.util.function.Function<T, Object> view) {
        int total = rows.size();
        int last = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) data.add(view.apply(rows.get(i)));
        return map("current_page", page, "per_page", PAGE_SIZE, "total", total, "last_page", last, "data", data);
    }

    /** All rows on one page (for the lists the app asks for without a page number). */
    static <T> Map<String, Object> all(List<T> rows, java.util.function.Function<T, Object> view) {
        List<Object> data = new ArrayList<>();
        for (T t : rows) data.add(view.apply(t));
        return map("current_page", 1, "per_page", Math.max(1, rows.size()), "total", rows.size(), "last_page", 1, "data", data);
    }

    /** Wall-clock time (java.time, so that a test runner's fake System clock doesn't change the server's). */
    static long millis() { return java.time.Instant.now().toEpochMilli(); }
    static String now() { return LocalDateTime.now().format(TIME); }
    static String today() { return java.time.LocalDate.now().toString(); }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static double num(String s) {
        try { return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
    static double needMoney(Req r, String k) {
        double v = num(r.s(k));
        if (v <= 0) throw new Fail("请输入正确的金额");
        return v;
    }

    /** Distance in km between two lng/lat points, "" when the user's place is unknown. */
    static String distance(double[] me, double lng, double lat) {
        if (me == null) return "";
        return String.format(Locale.ROOT, "%.1f", km(me, lng, lat));
    }
    static double km(double[] me, double lng, double lat) {
        if (me == null) return 0;
        double r = 6371.0, dLat = Math.toRadians(lat - me[1]), dLng = Math.toRadians(lng - me[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(me[1])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean contains(String hay, String kw) {
        return kw.isEmpty() || (hay != null && hay.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT)));
    }

    static <T> List<T> reversed(List<T> l) { List<T> c = new ArrayList<>(l); Collections.reverse(c); return c; }

    static String readSeedText(Path p) throws IOException { return new String(java.nio.file.Files.readAllBytes(p), StandardCharsets.UTF_8); }
}
