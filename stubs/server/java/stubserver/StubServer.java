/*
 * Stand-in for the app's backend, which can't be had: a plain HTTP server on 127.0.0.1 that keeps its
 * data in memory, seeded at start from stubs/server/seed.json. Replies are {errno, errmsg, data};
 * errno 0 success, 1 refused, 2 session expired.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: returns the reply's data, or throws Refusal. */
    interface Api {
        Object call(Req q);
    }

    /** A refused request: errno and errmsg go out as they are. */
    static class Refusal extends RuntimeException {
        final int errno;

        Refusal(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    /** The request's parameters (query and form body) and the logged-in user, if any. */
    static class Req {
        final Map<String, String> p;
        JsonObject user;
        String token;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** The sale id the request names, else the logged-in user's own. */
        String saleId() {
            return has("sale_id") ? s("sale_id") : str(user, "id");
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String DAY = "yyyy-MM-dd";

    final Map<String, Api> routes = new HashMap<>();
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final JsonObject db;
    final String today = fmt(new Date(), DAY);
    HttpServer server;
    /** Requests being answered now, and when the last answer went out (see quiet). */
    final java.util.concurrent.atomic.AtomicInteger underWay = new java.util.concurrent.atomic.AtomicInteger();
    volatile long lastAnswer;

    StubServer(JsonObject seed) {
        db = seed;
        resolveDates(db);
        files.put("/download/sale.apk", "stand-in APK from the stub server\n".getBytes(StandardCharsets.UTF_8));
        routes.put("/s_user/login", this::login);
        routes.put("/s_user/loginOut", q -> {
            tokens.remove(q.token);
            return null;
        });
        routes.put("/c_user/getver", this::getver);
        UserApi.register(this);
        CustomerApi.register(this);
        TaskApi.register(this);
        AchievementApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(loadSeed());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Whether no request is being answered and none was for the last millis. */
    public boolean quiet(long millis) {
        return underWay.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on http://127.0.0.1:" + s.port());
    }

    String base() {
        return "http://127.0.0.1:" + port();
    }

    // ---- seed ----

    /** seed.json beside this source tree: stubs/server/seed.json from the working directory or above. */
    static JsonObject loadSeed() throws IOException {
        File f = null;
        for (File d = new File("").getAbsoluteFile(); d != null && f == null; d = d.getParentFile()) {
            File c = new File(d, "stubs/server/seed.json");
            if (c.isFile()) f = c;
        }
        if (f == null) throw new IOException("stubs/server/seed.json not found");
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Every object with "dayOffset" gets "date" (today + offset) and, with "time" (HH:mm), "datetime". */
    void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) resolveDates(c);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> c : o.entrySet()) resolveDates(c.getValue());
            if (o.has("dayOffset")) {
                String date = addDays(today, o.get("dayOffset").getAsInt());
                o.addProperty("date", date);
                if (o.has("time")) o.addProperty("datetime", date + " " + str(o, "time") + ":00");
            }
        }
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        underWay.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            underWay.decrementAndGet();
        }
    }

    void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = files.get(path);
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "image/jpeg");
            send(ex, 200, file);
            return;
        }
        Api api = routes.get(path);
        if (api == null) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Req q = new Req(p);
        JsonObject out = new JsonObject();
        try {
            // MainActivity's version check sends no access_token, so getver answers without one.
            if (!path.equals("/s_user/login") && !path.equals("/c_user/getver")) {
                q.token = q.s("access_token");
                q.user = tokens.get(q.token);
                if (q.user == null) throw new Refusal(2, "登录已过期，请重新登录");
            }
            Object data;
            synchronized (this) {
                data = api.call(q);
            }
            out.addProperty("errno", 0);
            out.addProperty("errmsg", "");
            out.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (Refusal r) {
            out.addProperty("errno", r.errno);
            out.addProperty("errmsg", r.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException r) {
            r.printStackTrace();
            out.addProperty("errno", 1);
            out.addProperty("errmsg", "服务器错误: " + r);
            out.add("data", JsonNull.INSTANCE);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    // ---- account ----

    Object login(Req q) {
        JsonObject u = find(list("users"), "uname", q.s("uname"));
        if (q.s("uname").isEmpty() || q.s("pwd").isEmpty()) throw new Refusal(1, "请输入账号和密码");
        if (u == null) throw new Refusal(1, "账号不存在");
        if (!str(u, "pwd").equals(q.p.get("pwd"))) throw new Refusal(1, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject d = new JsonObject();
        d.add("info", UserApi.publicUser(this, u));
        d.addProperty("access_token", token);
        return d;
    }

    Object getver(Req q) {
        JsonObject v = db.getAsJsonObject("version").deepCopy();
        v.addProperty("url", base() + "/download/sale.apk");
        JsonObject d = new JsonObject();
        d.add("ver", v);
        return d;
    }

    /** Publishes an app version: getver answers it from now on (is_force 1 = the app must update). */
    public synchronized void publishVersion(String ver, int isForce, String log) {
        JsonObject v = db.getAsJsonObject("version");
        v.addProperty("ver", ver);
        v.addProperty("is_force", isForce);
        v.addProperty("log", log);
    }

    /** Stores a base64 picture and returns its URL on this server. */
    String storePicture(String base64, String name) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        String path = "/files/" + name + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        files.put(path, bytes);
        return base() + path;
    }

    // ---- data helpers ----

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    static JsonObject need(JsonArray a, String key, String value, String what) {
        JsonObject o = find(a, key, value);
        if (o == null) throw new Refusal(1, what + "不存在");
        return o;
    }

    /** Next numeric id in a list, as a string. */
    static String nextId(JsonArray a) {
        long max = 0;
        for (JsonElement e : a) max = Math.max(max, lng(e.getAsJsonObject(), "id"));
        return String.valueOf(max + 1);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return (int) lng(o, k);
    }

    static long lng(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean contains(JsonObject o, String text, String... keys) {
        if (text == null || text.isEmpty()) return true;
        for (String k : keys) if (str(o, k).contains(text)) return true;
        return false;
    }

    /** The slice offset..offset+limit of l (limit from "limit"/"pagesize", offset from "offset"/"page"). */
    static <T> List<T> page(List<T> l, Req q) {
        int limit = q.i("limit", q.i("pagesize", q.i("pageSize", 0)));
        int offset = q.i("offset", -1);
        if (offset < 0 && limit > 0) offset = Math.max(0, q.i("page", 1) - 1) * limit;
        if (offset < 0) offset = 0;
        if (limit <= 0) limit = l.size();
        return new ArrayList<>(l.subList(Math.min(offset, l.size()), Math.min(offset + limit, l.size())));
    }

    static void sortBy(List<JsonObject> l, Comparator<JsonObject> c) {
        Collections.sort(l, c);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    // ---- figures from the stored orders ----

    JsonObject user(String id) {
        return find(list("users"), "id", id);
    }

    List<JsonObject> salers() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : rows(list("users"))) if (num(u, "is_supervisor") == 0) l.add(u);
        return l;
    }

    /** Live orders of one saler (all salers when saleId is null) whose date starts with period ("" = all). */
    List<JsonObject> orders(String saleId, String period) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(list("orders")))
            if (num(o, "status") == 1 && (saleId == null || saleId.equals(str(o, "sale_id"))) && str(o, "date").startsWith(period))
                l.add(o);
        return l;
    }

    static double sum(List<JsonObject> orders, String key) {
        double t = 0;
        for (JsonObject o : orders) t += dbl(o, key);
        return t;
    }

    static int shopCount(List<JsonObject> orders) {
        java.util.Set<String> s = new java.util.HashSet<>();
        for (JsonObject o : orders) s.add(str(o, "shop_id"));
        return s.size();
    }

    /** Salers ordered by order amount in the period, highest first. */
    List<JsonObject> ranking(String period) {
        List<JsonObject> l = salers();
        Map<String, Double> amt = new HashMap<>();
        for (JsonObject u : l) amt.put(str(u, "id"), sum(orders(str(u, "id"), period), "amount"));
        l.sort((a, b) -> Double.compare(amt.get(str(b, "id")), amt.get(str(a, "id"))));
        return l;
    }

    int rankOf(String saleId, String period) {
        List<JsonObject> l = ranking(period);
        for (int i = 0; i < l.size(); i++) if (str(l.get(i), "id").equals(saleId)) return i + 1;
        return 0;
    }

    String yesterday() {
        return addDays(today, -1);
    }

    String thisMonth() {
        return today.substring(0, 7);
    }

    // ---- dates ----

    static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static Date parseDay(String s) {
        try {
            return new SimpleDateFormat(DAY).parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (Exception e) {
            return null;
        }
    }

    static String addDays(String day, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(day));
        c.add(Calendar.DAY_OF_MONTH, n);
        return fmt(c.getTime(), DAY);
    }

    /** A date given as yyyy-MM-dd, yyyy-MM-dd HH:mm:ss or a unix time in seconds, as yyyy-MM-dd; else def. */
    static String day(String s, String def) {
        if (s == null || s.isEmpty()) return def;
        if (s.matches("\\d{9,13}")) {
            long t = Long.parseLong(s);
            return fmt(new Date(s.length() > 10 ? t : t * 1000), DAY);
        }
        Date d = parseDay(s.replace('/', '-'));
        return d == null ? def : fmt(d, DAY);
    }

    /** A month given as yyyy-MM or any day of it, as yyyy-MM; else def. */
    static String month(String s, String def) {
        if (s == null || s.isEmpty()) return def;
        s = s.replace('/', '-');
        if (s.matches("\\d{4}-\\d{1,2}")) {
            String[] p = s.split("-");
            return p[0] + "-" + (p[1].length() == 1 ? "0" + p[1] : p[1]);
        }
        String d = day(s, null);
        return d == null ? def : d.substring(0, 7);
    }

    String now() {
        return fmt(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
}
