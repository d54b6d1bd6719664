// Backend replacement: a stand-in for the app's server, which can't be had. A small HTTP server on this
// machine that answers the app's calls in the envelope its screens parse, keeping everything in memory.
// This file is the core: server, routing, envelope, request parsing (query, multipart/form-data, JSON),
// users, sessions, gold and balances with their ledger, notices, uploaded files, placeholder images and the
// IP lookup (the caller's address as plain text).
// The areas (News, Account, Money, Treasure, Messages, Web) add their routes in their constructors.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final BigDecimal ZERO = new BigDecimal("0.00");
    /** Rp of change balance for one gold (Rpc), and of activity balance for one gold. */
    static final BigDecimal RATE = new BigDecimal("10.00"), ACTIVITY_RATE = new BigDecimal("8.00");
    /** The three redeem amounts (Rp) offered on the cash-out screens. */
    static final int[] REDEEM = {1000, 5000, 10000};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Map<String, Handler> routes = new HashMap<>();
    /** Run before every call (under the lock), e.g. draws that have come due. */
    final List<Runnable> ticks = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private long noticeSeq;
    /** The newest app version the version check offers; a newer one than the app's shows the update. */
    public volatile String latestVersion = System.getProperty("backend.latestVersion", "1.0");
    /** How long a filled treasure period waits before its draw. */
    public volatile long drawDelayMillis = Long.getLong("backend.drawDelay", 10) * 1000;
    /** How long a redeem waits (in process) before it is paid out. */
    public volatile long payoutMillis = Long.getLong("backend.payoutDelay", 60) * 1000;
    /**
     * Paths whose calls a test makes fail: answered with that HTTP status and no body; 0 drops the call unanswered,
     * as a lost connection does; -1 answers 200 and cuts the body off midway.
     */
    public final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>();
    final Messages messages;
    final News news;
    final Account account;
    final Money money;
    final Treasure treasure;
    final Web web;

    BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        on("/files/*", r -> {
            Object[] f = files.get(r.rest);
            return f == null ? Reply.of(404, "text/plain", "no such file") : Reply.of(200, (String) f[0], (byte[]) f[1]);
        });
        on("/img/*", r -> Reply.of(200, "image/png", picture(r.rest)));
        on("/ip", r -> Reply.of(200, "text/plain", r.ex.getRemoteAddress().getAddress().getHostAddress())); // the caller's address
        messages = new Messages(this);
        news = new News(this);
        account = new Account(this);
        money = new Money(this);
        treasure = new Treasure(this);
        web = new Web(this);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        String env = System.getenv("BACKEND_PORT");
        int port = Integer.parseInt(System.getProperty("backend.port", env == null || env.isEmpty() ? "8765" : env));
        BackendServer s = start(port);
        System.out.println("Backend replacement ready on http://127.0.0.1:" + s.port());
    }

    /** Adds a route: an exact path, or a prefix ending in "/*" whose remainder is Req.rest. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Integer failure = failing.get(ex.getRequestURI().getPath());
        if (failure != null) {
            if (failure > 0) {
                ex.sendResponseHeaders(failure, -1);
            } else if (failure < 0) {
                ex.sendResponseHeaders(200, 64);
                ex.getResponseBody().write("{\"status\":".getBytes(StandardCharsets.UTF_8));
            }
            ex.close();
            return;
        }
        Reply reply;
        try {
            Req r = new Req(this, ex);
            Handler h = routes.get(r.path);
            for (String key : routes.keySet()) {
                String prefix = key.substring(0, key.length() - 1);
                if (h == null && key.endsWith("/*") && r.path.startsWith(prefix)) {
                    h = routes.get(key);
                    r.rest = r.path.substring(prefix.length());
                }
            }
            if (h == null) {
                reply = Reply.of(404, "text/plain", "not found: " + r.path);
            } else {
                synchronized (this) {
                    for (Runnable t : ticks) t.run();
                    Object o = h.handle(r);
                    reply = o instanceof Reply ? (Reply) o : Reply.json(o instanceof Env ? o : ok(o));
                }
            }
        } catch (Fail f) {
            reply = Reply.json(env(f.code, f.getMessage(), f.data));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(env("500", String.valueOf(e), null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(reply.body);
        }
    }

    // ---- the reply envelope: {"status":{"code":"200","message":"..."},"data":...} ----

    static class Env extends LinkedHashMap<String, Object> {
    }

    static Env env(String code, String message, Object data) {
        Env e = new Env();
        e.put("status", map("code", code, "message", message));
        e.put("data", data);
        return e;
    }

    static Env ok(Object data) {
        return env("200", "success", data);
    }

    /** A refusal: becomes the envelope with this code, message and data. */
    static class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        Fail(String code, String message) {
            this(code, message, null);
        }
    }

    static class Reply {
        int status;
        String type;
        byte[] body;

        static Reply of(int status, String type, Object body) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply json(Object o) {
            return of(200, "application/json;charset=utf-8", GSON.toJson(o));
        }

        /** A plain page; body is HTML. */
        static Reply html(String title, String body) {
            return of(200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                    + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
        }
    }

    // ---- a request: path, headers and parameters from the query string and the body ----

    public static class Req {
        final BackendServer s;
        final HttpExchange ex;
        final String path;
        String rest = "";
        final Map<String, String> params = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>();

        Req(BackendServer s, HttpExchange ex) throws IOException {
            this.s = s;
            this.ex = ex;
            path = ex.getRequestURI().getRawPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            if (type.startsWith("multipart/") && m.find()) {
                multipart(body, m.group(1));
            } else if (type.contains("json") && body.length > 0) {
                JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            params.put("", new String(body, StandardCharsets.UTF_8));
        }

        private void form(String query) {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty()) params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
                int head = pos + delim.length + 2;
                int data = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                int next = data < 0 ? -1 : indexOf(b, delim, data + 4);
                if (next < 0) return;
                String headers = new String(b, head, data - head, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(b, data + 4, Math.max(data + 4, next - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                if (name.find()) {
                    if (file.find()) files.put(name.group(1), new Object[]{file.group(1), ctype.find() ? ctype.group(1) : "application/octet-stream", value});
                    else params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        /** A parameter, trimmed; "" when absent or sent as the text "null". */
        String p(String key) {
            String v = params.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        String header(String key) {
            String v = ex.getRequestHeaders().getFirst(key);
            return v == null ? "" : v;
        }

        /** The address the app used to reach this server, e.g. http://127.0.0.1:8765. */
        String base() {
            return "http://" + (header("Host").isEmpty() ? "127.0.0.1:" + s.port() : header("Host"));
        }

        String token() {
            return p("token").isEmpty() ? header("Token") : p("token");
        }

        User userOrNull() {
            return s.sessions.get(token());
        }

        /** The logged-in user, or the "401" reply that sends the app to its login. */
        User user() {
            User u = userOrNull();
            if (u == null) throw new Fail("401", "Login expired, please log in again");
            return u;
        }
    }

    // ---- users, their money and notices ----

    static class User {
        final String id;
        String accountId, mobile, token, nickname = "", avatar = "", gender = "", birthdate = "", education = "", profession = "";
        List<String> interest = new ArrayList<>();
        final Set<String> devices = new HashSet<>();
        long gold, earnedGold;
        BigDecimal change = ZERO, activity = ZERO;
        boolean perfect;
        final long created = System.currentTimeMillis();
        /** Every gold and balance change, newest first. */
        final List<Entry> ledger = new ArrayList<>();
        /** Private notices, newest first. */
        final List<Notice> notices = new ArrayList<>();

        User(String id) {
            this.id = id;
        }

        String name() {
            return nickname.isEmpty() ? mask(mobile) : nickname;
        }

        BigDecimal total() {
            return change.add(activity);
        }
    }

    /** One line of the income details (GoldChangeDetails). */
    static class Entry {
        String title, description, create_time, amount, gold;
        transient String category;
        transient long time;
    }

    static class Notice {
        String id, title, content, create_time, is_read = "0", open_type, url;
        transient long time;
    }

    User newUser() {
        User u = new User(String.valueOf(100000 + users.size() + 1));
        users.add(u);
        return u;
    }

    String newSession(User u) {
        if (u.token != null) sessions.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.token, u);
        return u.token;
    }

    /** Adds (or with a negative amount takes) gold, refusing to go below zero, and writes the ledger. */
    void gold(User u, long amount, String title, String description) {
        if (u.gold + amount < 0) throw new Fail("1000", "Not enough gold: you hold " + u.gold);
        u.gold += amount;
        if (amount > 0 && !"Exchange".equals(title)) u.earnedGold += amount;
        entry(u, "gold", title, description, "", (amount > 0 ? "+" : "") + amount);
    }

    /** Adds (or takes) change balance, or activity balance when activity is true. */
    void balance(User u, boolean activity, BigDecimal amount, String title, String description) {
        BigDecimal now = (activity ? u.activity : u.change).add(amount).setScale(2, RoundingMode.DOWN);
        if (now.signum() < 0) throw new Fail("1000", "Not enough balance: you hold Rp " + (activity ? u.activity : u.change));
        if (activity) u.activity = now;
        else u.change = now;
        entry(u, activity ? "activitybalance" : "change", title, description, (amount.signum() > 0 ? "+" : "") + money(amount), "");
    }

    private void entry(User u, String category, String title, String description, String amount, String gold) {
        Entry e = new Entry();
        e.category = category;
        e.title = title;
        e.description = description;
        e.amount = amount;
        e.gold = gold;
        e.time = System.currentTimeMillis();
        e.create_time = time(e.time);
        u.ledger.add(0, e);
    }

    /** A private notice; openType as the notice list opens it (1 income, 2 Me, 3 feedback, 4 tasks, 5 url). */
    Notice notify(User u, String title, String content, String openType, String url) {
        Notice n = new Notice();
        n.time = System.currentTimeMillis();
        n.id = "n" + (++noticeSeq);
        n.title = title;
        n.content = content;
        n.open_type = openType;
        n.url = url;
        n.create_time = time(n.time);
        u.notices.add(0, n);
        return n;
    }

    /** What /api/user/info, the exchanges and /api/balance/calculate give back (BalanceResult). */
    Map<String, Object> balanceInfo(User u) {
        List<Object> ranges = new ArrayList<>();
        for (int amount : REDEEM) ranges.add(map("str", "Rp " + String.format("%,d", amount).replace(',', '.'), "value", String.valueOf(amount)));
        return map("gold", String.valueOf(u.gold), "balance", money(u.total()), "total_balance", money(u.total()),
                "change_balance", money(u.change), "activity_balance", money(u.activity), "rate", money(RATE),
                "activity_balance_rate", money(ACTIVITY_RATE), "inviter_award", "0.00", "avatar", u.avatar,
                "mobile", u.mobile, "username", u.name(), "if_show_ads", !account.isVip(u), "redeem_range", ranges);
    }

    // ---- uploaded files and placeholder pictures ----

    /** Keeps an uploaded file and gives the URL it is served at. */
    String keepFile(Req r, Object[] part) {
        if (part == null) throw new Fail("1000", "No file was sent");
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "-" + String.valueOf(part[0]).replaceAll("[^A-Za-z0-9._-]", "");
        files.put(name, new Object[]{part[1], part[2]});
        return r.base() + "/files/" + name;
    }

    /** A plain picture (PNG) whose colours follow its name, for articles, products, banners. */
    static byte[] picture(String name) throws IOException {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.6f, 0.7f));
        g.fillOval(40 + (h >>> 16) % 160, 40, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- the signs the app makes in CommonUtil (sign(...)), checked the same way here ----

    /** The app's R.string.sign_key; both sides must hold the same text. */
    static final String SIGN_KEY = System.getProperty("backend.signKey", "lite2019-sign");

    /** md5 of "name1=value1&name2=value2&...&key=" + SIGN_KEY, as CommonUtil.sign makes it. */
    static String sign(String... namesAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) text.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]).append('&');
        return md5(text.append("key=").append(SIGN_KEY).toString());
    }

    /** Refuses a call whose sign is not the one made from these names and the values as sent. */
    static void checkSign(Req r, String... names) {
        String[] nv = new String[names.length * 2];
        for (int i = 0; i < names.length; i++) {
            nv[2 * i] = names[i];
            nv[2 * i + 1] = r.params.getOrDefault(names[i], "");
        }
        if (!sign(nv).equalsIgnoreCase(r.p("sign"))) throw new Fail("1000", "Bad sign");
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page (10 rows) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pages(List<?> all, int size) {
        return Math.max(1, (all.size() + size - 1) / size);
    }

    /** A JSON array of texts or numbers sent as one parameter, e.g. ["a","b"] or [3,1,7]; empty if it is none. */
    static List<String> list(String json) {
        try {
            String[] a = GSON.fromJson(json, String[].class);
            return a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** 081234567890 -> 0812*****890 */
    static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) return String.valueOf(mobile);
        return mobile.substring(0, 4) + "*****" + mobile.substring(mobile.length() - 3);
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            throw new Fail("1000", "Not a valid amount: " + s);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
