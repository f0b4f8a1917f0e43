/*
 * WebServiceStub: a stand-in for the app's PHP web services (ws_*.php and gallery/), which can't be had here.
 * A small real HTTP server (JDK com.sun.net.httpserver, loopback only) that keeps everything posted to it in
 * memory and answers from it as the app's calls expect. It is used by the tests and by the start host. Routing is on the LAST path segment, so any prefix (/MySexbook/, /api/,
 * /ws/) works. Requests: application/x-www-form-urlencoded UTF-8 POSTs, one multipart/form-data upload
 * (ws_image_download.php, field profile_picture) and GET gallery/<file>. Literal replies are exactly 1, 0 or
 * -1; JSON replies are pure ASCII (non-ASCII escaped as \\uXXXX) because the app decodes replies as ISO-8859-1.
 * Run alone: java -cp <classes>:gson-2.11.0.jar org.bravelin.SexBook.stubs.webservice.WebServiceStub [port]
 */
package org.bravelin.SexBook.stubs.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class WebServiceStub {

    /** One member's score row of a shared goal, keyed by (idGoal, idApp). */
    public static final class Score {
        public final String idGoal, idApp, nickname;
        public final int score, lastUpdate;
        Score(String idGoal, String idApp, String nickname, int score, int lastUpdate) {
            this.idGoal = idGoal; this.idApp = idApp; this.nickname = nickname; this.score = score; this.lastUpdate = lastUpdate;
        }
        @Override public String toString() { return idGoal + "/" + idApp + " " + nickname + " " + score + " @" + lastUpdate; }
    }

    /** A stored JSON document (shared goal, partner or item) with who published it and when. */
    private static final class Doc {
        final String json, owner, title; final boolean withSex; final int lastUpdate;
        Doc(String json, String owner, String title, boolean withSex, int lastUpdate) {
            this.json = json; this.owner = owner; this.title = title; this.withSex = withSex; this.lastUpdate = lastUpdate;
        }
    }

    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]{1,200}");
    private static final Comparator<Score> RANKING = new Comparator<Score>() {
        @Override public int compare(Score a, Score b) {
            return a.score != b.score ? Integer.compare(b.score, a.score) : Integer.compare(b.lastUpdate, a.lastUpdate);
        }
    };
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Object lock = new Object();
    private final Map<String, Map<String, Score>> scores = new HashMap<String, Map<String, Score>>(); // idGoal -> idApp -> row
    private final Map<String, Doc> sharedGoals = new HashMap<String, Doc>();
    private final Map<String, Doc> partners = new HashMap<String, Doc>();
    private final Map<String, Doc> items = new HashMap<String, Doc>();
    private final Map<String, byte[]> gallery = new HashMap<String, byte[]>();
    private final List<String> requestLog = new ArrayList<String>();

    private final HttpServer server;
    private final ExecutorService executor;

    private WebServiceStub(HttpServer server, ExecutorService executor) { this.server = server; this.executor = executor; }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static WebServiceStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WebServiceStub"); t.setDaemon(true); return t;
        });
        final WebServiceStub stub = new WebServiceStub(server, executor);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUri() { return "http://127.0.0.1:" + port() + "/MySexbook/"; }
    public void stop() { server.stop(0); executor.shutdownNow(); }

    // ---- read accessors for tests -------------------------------------------------------------------------
    /** Raw json_shared_goals text stored for idGoal, or null. */
    public String sharedGoal(String id) { synchronized (lock) { Doc d = sharedGoals.get(id); return d == null ? null : d.json; } }
    /** id_app that published the shared goal, or null. */
    public String sharedGoalOwner(String id) { synchronized (lock) { Doc d = sharedGoals.get(id); return d == null ? null : d.owner; } }
    /** Raw json_shared_partner text stored for idPartner, or null. */
    public String partner(String id) { synchronized (lock) { Doc d = partners.get(id); return d == null ? null : d.json; } }
    /** Raw json_shared_item text stored for idItem, or null. */
    public String item(String id) { synchronized (lock) { Doc d = items.get(id); return d == null ? null : d.json; } }
    /** Copy of the bytes of gallery/<name>, or null. */
    public byte[] galleryFile(String name) { synchronized (lock) { byte[] b = gallery.get(name); return b == null ? null : b.clone(); } }
    /** Score rows of a goal, ranked like ws_goals_read.php (score desc, then last_update desc). */
    public List<Score> scores(String idGoal) { synchronized (lock) { return ranked(idGoal); } }
    /** Last path segment of every request received, in arrival order (e.g. "ws_goals_insert.php", "gallery/x.jpg"). */
    public List<String> requestLog() { synchronized (lock) { return new ArrayList<String>(requestLog); } }
    /** Forgets all stored data and the request log. */
    public void clear() {
        synchronized (lock) { scores.clear(); sharedGoals.clear(); partners.clear(); items.clear(); gallery.clear(); requestLog.clear(); }
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] seg = path.split("/");
            String last = seg.length == 0 ? "" : seg[seg.length - 1];
            boolean isGallery = seg.length >= 2 && "gallery".equals(seg[seg.length - 2]);
            synchronized (lock) { requestLog.add(isGallery ? "gallery/" + last : last); }
            if (isGallery) {
                if (!"GET".equals(ex.getRequestMethod())) { reply(ex, 405, "text/plain", "method not allowed"); return; }
                byte[] data;
                synchronized (lock) { data = safeName(last) ? gallery.get(last) : null; }
                if (data == null) reply(ex, 404, "text/plain", "not found");
                else reply(ex, 200, "image/jpeg", data);
                return;
            }
            if (!last.startsWith("ws_") || !last.endsWith(".php")) { reply(ex, 404, "text/plain", "not found"); return; }
            if (!"POST".equals(ex.getRequestMethod())) { reply(ex, 405, "text/plain", "method not allowed"); return; }
            Map<String, String> form = new HashMap<String, String>();
            Map<String, Part> files = new HashMap<String, Part>();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                String boundary = headerParam(ctype, "boundary");
                if (boundary == null) { reply(ex, 200, "text/html", "0"); return; }
                for (Part p : parseMultipart(body, boundary)) {
                    if (p.filename != null) files.put(p.name, p);
                    else form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), form);
            }
            Object[] out;
            synchronized (lock) { out = dispatch(last, form, files); }
            if (out == null) reply(ex, 404, "text/plain", "not found");
            else reply(ex, (Integer) out[0], (String) out[1], (String) out[2]);
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", "error: " + e);
        } finally {
            ex.close();
        }
    }

    /** Returns {status, content type, body}, or null for 404. Called with the lock held. */
    private Object[] dispatch(String endpoint, Map<String, String> f, Map<String, Part> files) {
        int now = (int) (System.currentTimeMillis() / 1000L);
        int lastUpdate = toInt(f.get("last_update"), now);
        String idApp = f.get("id_app");
        switch (endpoint) {
            case "ws_goals_insert.php": { // E1: upsert every element by (id_goal, id_app)
                JsonArray arr = parseArray(f.get("json_goals"));
                if (arr == null) return lit("0");
                List<Score> rows = new ArrayList<Score>();
                for (JsonElement e : arr) {
                    if (!e.isJsonObject()) return lit("0");
                    JsonObject o = e.getAsJsonObject();
                    String g = str(o, "id_goal"), a = str(o, "id_app");
                    if (a == null) a = idApp;
                    Integer sc = intOf(o.get("score"));
                    if (isEmpty(g) || isEmpty(a) || sc == null) return lit("0");
                    Integer lu = intOf(o.get("last_update"));
                    String nick = str(o, "nickname");
                    rows.add(new Score(g, a, nick == null ? "" : nick, sc, lu == null ? lastUpdate : lu));
                }
                for (Score s : rows) goalRows(s.idGoal, true).put(s.idApp, s);
                return lit("1");
            }
            case "ws_goals_update.php": { // E2: set score and last_update of an existing row
                String g = f.get("id_goal"); Integer sc = parseLenient(f.get("score"));
                Map<String, Score> rows = goalRows(g, false);
                Score old = rows == null || idApp == null ? null : rows.get(idApp);
                if (old == null || sc == null) return lit("0");
                rows.put(idApp, new Score(g, idApp, old.nickname, sc, lastUpdate));
                return lit("1");
            }
            case "ws_goals_delete.php": { // E3: a member leaves
                String g = f.get("id_goal");
                if (isEmpty(g) || isEmpty(idApp)) return lit("0");
                Map<String, Score> rows = goalRows(g, false);
                if (rows != null) { rows.remove(idApp); if (rows.isEmpty()) scores.remove(g); }
                return lit("1");
            }
            case "ws_goals_read.php": { // E4: leaderboard, [] for an unknown goal
                JsonArray arr = new JsonArray();
                for (Score s : ranked(f.get("id_goal"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id_goal", s.idGoal); o.addProperty("id_app", s.idApp); o.addProperty("nickname", s.nickname);
                    o.addProperty("score", s.score); o.addProperty("last_update", s.lastUpdate);
                    arr.add(o);
                }
                return json(GSON.toJson(arr));
            }
            case "ws_shared_goals_insert.php": { // E5: publish; only the first publisher may overwrite, others still get 1
                JsonObject o = first(f.get("json_shared_goals"));
                String id = o == null ? null : str(o, "idGoal");
                if (isEmpty(id)) return lit("0");
                Doc old = sharedGoals.get(id);
                if (old == null || old.owner == null || old.owner.equals(idApp)) {
                    String title = str(o, "title");
                    sharedGoals.put(id, new Doc(f.get("json_shared_goals"), idApp, title, false, lastUpdate));
                }
                return lit("1");
            }
            case "ws_shared_goals_read.php": { // E6: stored text verbatim, 200 [] when unknown
                Doc d = sharedGoals.get(f.get("id_goal"));
                return json(d == null ? "[]" : d.json);
            }
            case "ws_shared_goals_delete.php": { // E16: owner unpublishes; the goal's score rows go too
                String g = f.get("id_goal");
                if (isEmpty(g)) return lit("0");
                Doc d = sharedGoals.get(g);
                if (d != null && d.owner != null && !d.owner.equals(idApp)) return lit("0");
                sharedGoals.remove(g); scores.remove(g);
                return lit("1");
            }
            case "ws_shared_item_insert.php": { // E7
                JsonArray arr = parseArray(f.get("json_shared_item"));
                if (arr == null) return lit("0");
                if (arr.size() == 0) return lit("-1");
                String id = arr.get(0).isJsonObject() ? str(arr.get(0).getAsJsonObject(), "idItem") : null;
                if (isEmpty(id)) return lit("0");
                putDoc(items, id, new Doc(f.get("json_shared_item"), idApp, null, false, lastUpdate));
                return lit("1");
            }
            case "ws_shared_item_read.php": { // E8: unknown -> 404
                Doc d = items.get(f.get("id_item"));
                return d == null ? null : json(d.json);
            }
            case "ws_shared_partner_insert.php": { // E9: [] -> -1, bad JSON -> 0
                JsonArray arr = parseArray(f.get("json_shared_partner"));
                if (arr == null) return lit("0");
                if (arr.size() == 0) return lit("-1");
                String id = arr.get(0).isJsonObject() ? str(arr.get(0).getAsJsonObject(), "idPartner") : null;
                if (isEmpty(id)) return lit("0");
                putDoc(partners, id, new Doc(f.get("json_shared_partner"), idApp, null, "true".equals(f.get("with_sex")), lastUpdate));
                return lit("1");
            }
            case "ws_shared_partner_read.php": { // E10: unknown -> 404
                Doc d = partners.get(f.get("id_partner"));
                return d == null ? null : json(d.json);
            }
            case "ws_shared_partner_delete.php": { // E11: only the owner may delete
                String id = f.get("id_partner");
                if (isEmpty(id)) return lit("0");
                Doc d = partners.get(id);
                if (d != null && d.owner != null && !d.owner.equals(idApp)) return lit("0");
                partners.remove(id);
                return lit("1");
            }
            case "ws_image_delete.php": { // E12: fk_image without extension
                String fk = f.get("fk_image");
                if (fk == null || !safeName(fk + "_tn.jpg")) return lit("0");
                gallery.remove(fk + ".jpg"); gallery.remove(fk + "_tn.jpg");
                return lit("1");
            }
            case "ws_image_download.php": { // E13: the multipart UPLOAD, stored under its file name
                Part p = files.get("profile_picture");
                if (p == null) return lit("0");
                String name = p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
                if (!safeName(name)) return lit("0");
                gallery.put(name, p.data);
                return lit("1");
            }
            case "ws_shared_notify.php": { // E15: best score row among the posted goal ids, or 0
                JsonArray arr = parseArray(f.get("arr_json"));
                if (arr == null) return lit("0");
                Set<String> ids = new HashSet<String>();
                for (JsonElement e : arr) if (e.isJsonPrimitive()) ids.add(e.getAsString());
                Score best = null;
                for (String id : ids) for (Score s : ranked(id)) if (best == null || RANKING.compare(s, best) < 0) best = s;
                if (best == null) return lit("0");
                Doc d = sharedGoals.get(best.idGoal);
                Map<String, String> o = new LinkedHashMap<String, String>();
                o.put("code", String.valueOf(best.score));
                o.put("description", d != null && !isEmpty(d.title) ? d.title : best.idGoal);
                o.put("title", best.nickname);
                return json(GSON.toJson(o));
            }
            default:
                return null;
        }
    }

    // ---- store helpers (lock held) -------------------------------------------------------------------------
    private Map<String, Score> goalRows(String idGoal, boolean create) {
        if (idGoal == null) return null;
        Map<String, Score> rows = scores.get(idGoal);
        if (rows == null && create) { rows = new HashMap<String, Score>(); scores.put(idGoal, rows); }
        return rows;
    }

    private List<Score> ranked(String idGoal) {
        Map<String, Score> rows = idGoal == null ? null : scores.get(idGoal);
        List<Score> list = rows == null ? new ArrayList<Score>() : new ArrayList<Score>(rows.values());
        Collections.sort(list, RANKING);
        return list;
    }

    /** Upsert; a record published by another id_app is kept (the reply is still 1, so re-sharing never errs). */
    private static void putDoc(Map<String, Doc> map, String id, Doc doc) {
        Doc old = map.get(id);
        if (old == null || old.owner == null || old.owner.equals(doc.owner)) map.put(id, doc);
    }

    private static boolean safeName(String n) { return n != null && SAFE_NAME.matcher(n).matches() && !n.contains(".."); }

    // ---- JSON / value helpers ------------------------------------------------------------------------------
    /** Strict parse of a JSON array; null when missing, malformed, or not an array. */
    private static JsonArray parseArray(String text) {
        if (text == null) return null;
        try {
            JsonReader r = new JsonReader(new StringReader(text)); // default strictness: not lenient
            JsonElement e = GSON.getAdapter(JsonElement.class).read(r);
            if (r.peek() != JsonToken.END_DOCUMENT || e == null || !e.isJsonArray()) return null;
            return e.getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject first(String text) {
        JsonArray a = parseArray(text);
        return a == null || a.size() == 0 || !a.get(0).isJsonObject() ? null : a.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Integer intOf(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        return parseLenient(e.getAsString());
    }

    private static Integer parseLenient(String s) {
        if (s == null) return null;
        try { return Integer.valueOf(s.trim()); } catch (NumberFormatException e) { /* try a decimal */ }
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static int toInt(String s, int dflt) { Integer i = parseLenient(s); return i == null ? dflt : i; }
    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static Object[] lit(String s) { return new Object[] {200, "text/html; charset=ISO-8859-1", s}; }
    private static Object[] json(String s) { return new Object[] {200, "application/json; charset=ISO-8859-1", ascii(s)}; }

    /** Escapes every non-ASCII char as \\uXXXX (only valid inside JSON strings, where such chars can occur). */
    static String ascii(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) b.append(c); else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    // ---- HTTP helpers --------------------------------------------------------------------------------------
    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) { OutputStream os = ex.getResponseBody(); os.write(body); os.close(); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    private static void parseForm(String body, Map<String, String> out) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!out.containsKey(k)) out.put(k, v);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) { /* skip malformed pair */ }
        }
    }

    /** Value of a ;-separated header parameter such as boundary=... or filename="...", quotes removed. */
    private static String headerParam(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static final class Part { String name, filename; byte[] data; }

    /** A small multipart/form-data reader: parts between "--boundary" lines, headers up to a blank line. */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<Part>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (hdrEnd < 0) break;
            int end = indexOf(body, crlfDelim, hdrEnd + 4);
            if (end < 0) break;
            Part p = new Part();
            for (String h : new String(body, pos, hdrEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                if (h.toLowerCase().startsWith("content-disposition:")) {
                    p.name = headerParam(h.substring(h.indexOf(':') + 1), "name");
                    p.filename = headerParam(h.substring(h.indexOf(':') + 1), "filename");
                }
            }
            p.data = java.util.Arrays.copyOfRange(body, hdrEnd + 4, end);
            if (p.name != null) parts.add(p);
            pos = end + 2; // at the next "--boundary"
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Starts the stub alone on args[0] (default 18089) and prints its base URI; stop it with Ctrl-C. */
    public static void main(String[] args) throws IOException {
        final WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.baseUri());
    }
}
