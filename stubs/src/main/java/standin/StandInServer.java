/*
 * Stand-in for the car-service server, for tests and local runs.
 * A plain-HTTP server on 127.0.0.1 that answers the app's endpoints from in-memory state
 * (see State, seeded from /standin/seed.json). Requests are POST JSON
 * {"reqHeader":{"lang":"zh_cn"|"en"},"reqBody":{...}} or GET without a body; after login the app
 * sends header JSESSIONID. To add an endpoint, add a line to the routes in the constructor and
 * a handler method below.
 */
package standin;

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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

    /** Answers one path. body is the request's reqBody ({} if none); session is null if the caller has none. */
    interface Handler {
        Reply handle(JsonObject body, String lang, State.Session session);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();

    private StandInServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
        routes.put("/denza/static/privacy/getFileVersion", this::fileVersion);
        routes.put("/denza/user/login", this::login);
        routes.put("/denza/user/sendSID", this::sendSid);
    }

    /** Starts a server on 127.0.0.1 with state fresh from the seed; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StandInServer standIn = new StandInServer(httpServer, State.fromSeed());
            httpServer.createContext("/", standIn::serve);
            httpServer.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs until the process is killed; the port is args[0], 8080 by default. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer standIn = start(port);
        System.out.println("Stand-in server at " + standIn.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- endpoints

    /** GET: the privacy file version; the app reads rspBody.version as a float. */
    private Reply fileVersion(JsonObject body, String lang, State.Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("version", state.privacyVersion());
        return Reply.ok(Reply.NO_SCODE, lang, out);
    }

    /** reqBody {user, password (plain), autoLogin, clientId, appimei}; success is scode 1002 with LoginRes. */
    private Reply login(JsonObject body, String lang, State.Session session) {
        State.User user = state.checkLogin(string(body, "user"), string(body, "password"));
        if (user == null) {
            return Reply.refuse("500", Reply.text(lang, "账号或密码错误", "Wrong account or password"));
        }
        State.Session newSession = state.newSession(user);
        JsonObject out = new JsonObject();
        synchronized (state) {
            out.addProperty("user", user.user);
            out.addProperty("JSESSIONID", newSession.id);
            out.addProperty("mail", user.mail);
            out.addProperty("mobile", user.mobile);
            out.addProperty("model", user.model);
            out.addProperty("vin", user.vin);
            out.addProperty("fullvin", user.vin);
            out.addProperty("controlpwd", user.controlpwd);
            out.addProperty("hasNewMessage", user.hasNewMessage);
            out.addProperty("hasHomeMessage", user.hasHomeMessage);
            out.addProperty("rescuePhone", user.rescuePhone);
            out.addProperty("hotline", user.hotline);
        }
        return Reply.ok("1002", lang, out);
    }

    /** Header JSESSIONID, reqBody {user}; scode 2032 with the charging-station sid and a new token. */
    private Reply sendSid(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String token = state.newToken(session);
        JsonObject out = new JsonObject();
        synchronized (state) {
            out.addProperty("user", session.user.user);
            out.addProperty("sid", session.user.sid);
            out.addProperty("token", token);
        }
        return Reply.ok("2032", lang, out);
    }

    // ---- plumbing

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject request = parse(readAll(exchange.getRequestBody()));
            JsonObject header = object(request, "reqHeader");
            String lang = header.has("lang") ? string(header, "lang") : "zh_cn";
            State.Session session = state.session(exchange.getRequestHeaders().getFirst("JSESSIONID"));
            Reply reply = handler.handle(object(request, "reqBody"), lang, session);
            byte[] out = GSON.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (RuntimeException e) {
            // A request the stand-in cannot read; shown as HTTP 500 so a test sees it fail.
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON object in text, or {} for an empty text (a GET). */
    private static JsonObject parse(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The member object, or {} if it is missing or null. */
    private static JsonObject object(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
