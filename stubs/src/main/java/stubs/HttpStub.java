/*
 * Stand-in for the company's web backend (GlobalVars.ConnectionUrl): the HTTP side of the
 * backend stand-in. It keeps the login sessions (two cookies, as the app copies two into its
 * WebViews) and hands each request to the parts that know it: AccountApi (account calls and the
 * documents), ContentPages (the public pages and uploaded files), ProjectApi (a customer's projects
 * and their documents, pages and to-dos). All of them read and write the one H2 database.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

final class HttpStub {

    static final String SESSION_COOKIE = "StoneSession";
    static final String AUTH_COOKIE = "StoneAuth";
    static final Gson GSON = new Gson();

    /** session token -> SysUser.userID */
    private static final Map<String, Long> SESSIONS = new ConcurrentHashMap<>();

    /** A part of the backend: answers the requests it knows and returns false for the others. */
    interface Part {
        boolean handle(Request r) throws Exception;
    }

    private static final Part[] PARTS = { new AccountApi(), new ContentPages(), new ProjectApi() };

    /** One request: method, path without the leading slash, query (keys in any case), body. */
    static final class Request {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        /** The logged-in user of the session cookies, or null. */
        final Long user;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            // The app's client sends PATCH as POST with this header where its Java runtime lacks PATCH.
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = (override != null ? override : ex.getRequestMethod()).toUpperCase();
            // A path that starts with "//" reads as a host: put it back in front of the path.
            String authority = ex.getRequestURI().getRawAuthority();
            path = ((authority != null ? authority : "") + ex.getRequestURI().getRawPath()).replaceAll("/+", "/").replaceFirst("^/", "");
            query = parse(ex.getRequestURI().getRawQuery());
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            user = userOf(ex.getRequestHeaders().get("Cookie"));
        }

        String q(String name) {
            return query.get(name);
        }

        /** The body's fields: a form (a=1&b=2) or a JSON object. */
        Map<String, String> form() {
            String b = body.trim();
            if (b.startsWith("{")) {
                Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) GSON.fromJson(b, Map.class)).entrySet()) {
                    m.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
                return m;
            }
            return parse(b);
        }
    }

    private HttpStub() {
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Long userOf(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        String session = null;
        String auth = null;
        for (String header : cookieHeaders) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    session = kv[1];
                } else if (kv.length == 2 && kv[0].equals(AUTH_COOKIE)) {
                    auth = kv[1];
                }
            }
        }
        return session != null && session.equals(auth) ? SESSIONS.get(session) : null;
    }

    /** Starts a session for the user: the response sets its two cookies. */
    static void login(Request r, long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, userId);
        r.ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
        r.ex.getResponseHeaders().add("Set-Cookie", AUTH_COOKIE + "=" + token + "; Path=/");
    }

    static void send(Request r, int status, String contentType, byte[] body) throws IOException {
        r.ex.getResponseHeaders().set("Content-Type", contentType);
        r.ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            r.ex.getResponseBody().write(body);
        }
    }

    /** A plain-text answer: the app shows a failed call's text as its message. */
    static void text(Request r, int status, String message) throws IOException {
        send(r, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    static void json(Request r, Object value) throws IOException {
        send(r, 200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static void html(Request r, String title, String bodyHtml) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + bodyHtml + "</body></html>";
        send(r, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 401 and returns true when the request carries no session. */
    static boolean refused(Request r) throws IOException {
        if (r.user != null) {
            return false;
        }
        text(r, 401, "请先登录");
        return true;
    }

    static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    Request r = new Request(ex);
                    boolean handled = false;
                    for (int i = 0; i < PARTS.length && !handled; i++) {
                        handled = PARTS[i].handle(r);
                    }
                    if (!handled) {
                        text(r, 404, "未找到 " + r.path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(500, body.length);
                    ex.getResponseBody().write(body);
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }
}
