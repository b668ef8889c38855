package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver)
 * whose routes keep their state in memory, seeded from the JSON files in stubs/server/data (one file per
 * area, read from the directory named by the system property "stub.data", else "stubs/server/data").
 * Every reply is HTTP 200 with {"status","message","data"} unless a route returns a {@link Raw} body;
 * an unknown path gets HTTP 404 and is printed to stderr. Route areas: every class of this package
 * whose name ends in "Routes" has a static void register(StubServer), called at start.
 */
public class StubServer {

    /** One route: returns the reply (from ok/fail) or a Raw body. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is not JSON: a file or a page. */
    public static class Raw {
        public final byte[] bytes;
        public final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }

        public Raw(String text, String type) {
            this(text.getBytes(StandardCharsets.UTF_8), type);
        }
    }

    /** A file sent as a multipart/form-data part. */
    public static class Upload {
        public final String name, filename, type;
        public final byte[] bytes;

        Upload(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its method, path (no leading '/'), params, uploaded files and cookies. */
    public class Req {
        public final String method, path;
        /** Query string, url-encoded body and multipart fields, in arrival order (keys may repeat). */
        public final List<String[]> pairs = new ArrayList<>();
        public final List<Upload> files = new ArrayList<>();
        public final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** First value of the param, or null. */
        public String param(String name) {
            for (String[] p : pairs) {
                if (p[0].equals(name)) return p[1];
            }
            return null;
        }

        /** Every value of name, name[] or name[i]. */
        public List<String> params(String name) {
            List<String> all = new ArrayList<>();
            for (String[] p : pairs) {
                if (p[0].equals(name) || p[0].startsWith(name + "[")) all.add(p[1]);
            }
            return all;
        }

        public long longParam(String name, long def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The caller, found by the user_token param; null when the token is missing or unknown. */
        public JSONObject user() {
            return userByToken(param("user_token"));
        }

        public void setCookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    /** Uploaded and generated files by id. */
    final Map<String, Raw> files = new HashMap<>();
    /** Every line printed through say(), oldest first. */
    public final List<String> said = Collections.synchronizedList(new ArrayList<String>());
    final File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) with every route area registered. */
    public static StubServer start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer(port);
        String[] names = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile().list();
        Arrays.sort(names);
        for (String n : names) {
            if (n.endsWith("Routes.class") && !n.contains("$")) {
                Class.forName(StubServer.class.getPackage().getName() + "." + n.substring(0, n.length() - 6))
                        .getDeclaredMethod("register", StubServer.class).invoke(null, s);
            }
        }
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(trim(path), r);
    }

    public static JSONObject ok(Object data) {
        return reply(200, "成功", data);
    }

    public static JSONObject fail(int status, String msg) {
        return reply(status, msg, null);
    }

    private static JSONObject reply(int status, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", msg);
        o.put("data", data);
        return o;
    }

    /** The seed file data/AREA.json, loaded once per server and changed in place by the routes. */
    public synchronized JSONObject data(String area) {
        JSONObject o = data.get(area);
        if (o == null) {
            try {
                String text = new String(Files.readAllBytes(new File(dataDir, area + ".json").toPath()), StandardCharsets.UTF_8);
                o = JSON.parseObject(text, Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException("stub data missing: " + e.getMessage(), e);
            }
            data.put(area, o);
        }
        return o;
    }

    /** Back to the seed: the data files are read again on next use. */
    public synchronized void reset() {
        data.clear();
    }

    /** Prints a console line (e.g. an SMS code) and keeps it in {@link #said} for tests to read. */
    public void say(String line) {
        System.out.println(line);
        said.add(line);
    }

    /** A new id, unique within this server. */
    public long newId() {
        return ids.incrementAndGet();
    }

    public JSONArray users() {
        return data("users").getJSONArray("users");
    }

    public JSONObject userById(long id) {
        for (int i = 0; i < users().size(); i++) {
            if (users().getJSONObject(i).getLongValue("id") == id) return users().getJSONObject(i);
        }
        return null;
    }

    public JSONObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (int i = 0; i < users().size(); i++) {
            if (token.equals(users().getJSONObject(i).getString("token"))) return users().getJSONObject(i);
        }
        return null;
    }

    /** Keeps a file and returns its id; fileUrl(id) serves it. */
    public synchronized String saveFile(byte[] bytes, String type) {
        String id = Long.toString(newId());
        files.put(id, new Raw(bytes, type));
        return id;
    }

    public String fileUrl(String id) {
        return id == null ? null : baseUrl() + "/file?id=" + id;
    }

    private static String trim(String path) {
        int a = 0, b = path.length();
        while (a < b && path.charAt(a) == '/') a++;
        while (b > a && path.charAt(b - 1) == '/') b--;
        return path.substring(a, b);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), trim(ex.getRequestURI().getPath()));
        int code = 200;
        Object out;
        try {
            parse(ex, req);
            Route r = routes.get(req.path);
            if (r == null) {
                System.err.println("stub: no route for " + req.method + " /" + req.path);
                code = 404;
                out = fail(404, "no route: /" + req.path);
            } else {
                synchronized (this) {
                    out = r.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = fail(500, String.valueOf(e));
        }
        byte[] body;
        String type;
        if (out instanceof Raw) {
            body = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else {
            body = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        for (String c : req.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(HttpExchange ex, Req req) throws IOException {
        form(ex.getRequestURI().getRawQuery(), req);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) req.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), req);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), req);
        }
    }

    private static void form(String query, Req req) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            req.pairs.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
        }
    }

    /** Splits a multipart body into params (text parts) and files (parts with a filename). */
    private static void multipart(byte[] body, byte[] delim, Req req) {
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (filename != null) {
                    String ct = null;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                    }
                    req.files.add(new Upload(name, filename, ct, content));
                } else if (name != null) {
                    req.pairs.add(new String[]{name, new String(content, StandardCharsets.UTF_8)});
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server alone on the port from -Dstub.port (default 8080). */
    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println("stub server at " + s.baseUrl());
    }
}
