/*
 * Messages and the push cloud of the stand-in for the car-service server, for tests and local runs.
 * Each user's messages (the message tab: folders by messageType, "2" control results and "1"
 * service reminders, and the other types listed as they are) start from /standin/messages.json
 * (by the VIN of the account's car) and are kept per State.User. Routes added by register:
 * /denza/message/getNotice (paging), /denza/message/deleteNotice, and GET /getui/pull?cid=…, the
 * push cloud's part that the Getui stand-in asks every second: a JSON array of the transparent
 * payloads queued for that client id. /denza/message/viewNotice stays in StandInServer (the home
 * notices use it too) and calls read. newMessage (StandInServer.newMessage) creates a message and
 * queues its push (type "1", a new message). register also wraps /denza/user/login: a login from
 * another client id queues the kick-off push (type "2") for the client id that was logged in.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class MessageRoutes {

    /** One message; the field names are the keys in messages.json. */
    static final class Message {
        /** A number as text: a newer message has a larger id (the app pages by it). */
        String id;
        /** messageType: "1" service reminder, "2" control result (the two folders), others are listed as they are. */
        String type;
        String title;
        String titleEn;
        String content;
        String contentEn;
        /** yyyy-MM-dd HH:mm:ss */
        String time;
        boolean read;
    }

    /** The shape of messages.json. */
    private static final class Seed {
        List<UserMessages> users;
    }

    private static final class UserMessages {
        /** The VIN of the account's car. */
        String vin;
        List<Message> messages;
    }

    /** Each user's messages, newest first; a list is read and changed inside synchronized (state). */
    private static final Map<State.User, List<Message>> MESSAGES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Kick-off pushes for client ids that no account has any more, by client id; guarded by itself. */
    private static final Map<String, List<String>> KICKS = new HashMap<>();
    /** Ids of created messages: above every seeded id. */
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);

    private MessageRoutes() {
    }

    /** Adds the message routes and the push pull, and seeds the users' messages; call after the login route is in. */
    static void register(Map<String, StandInServer.Handler> routes, State state, HttpServer server) {
        seed(state);
        routes.put("/denza/message/getNotice", (body, lang, session) -> notices(state, body, lang, session));
        routes.put("/denza/message/deleteNotice", (body, lang, session) -> delete(state, body, lang, session));
        StandInServer.Handler login = routes.get("/denza/user/login");
        routes.put("/denza/user/login", (body, lang, session) -> loginKicking(state, login, body, lang, session));
        server.createContext("/getui/pull", exchange -> pull(state, exchange));
    }

    /** Reads /standin/messages.json; hasNewMessage of each seeded user follows its unread messages. */
    private static void seed(State state) {
        InputStream in = MessageRoutes.class.getResourceAsStream("/standin/messages.json");
        if (in == null) {
            throw new IllegalStateException("/standin/messages.json is not on the class path");
        }
        Seed seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (state) {
            for (UserMessages u : seed.users) {
                State.User user = state.userByVin(u.vin);
                if (user == null) {
                    throw new IllegalStateException("messages.json: no account has the car " + u.vin);
                }
                List<Message> list = messages(user);
                list.addAll(u.messages);
                list.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
                user.hasNewMessage = hasUnread(list) ? "1" : "0";
            }
        }
    }

    /**
     * Header JSESSIONID, reqBody MsgNoticeReq {user, limit, limitIndex, page, type}: the session
     * user's messages of this type (all types if none), newest first. Without limitIndex the newest
     * limit ones; with it and limit above 0 the next limit ones older than that id (load more);
     * with limit 0 all newer than that id (pull to refresh). scode 1012 with notices[] {id, title,
     * content, dateTime, dateTimeDetail, is_read "0"/"1", messageType}; status 204 if there are none.
     */
    private static Reply notices(State state, JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String type = string(body, "type");
        String index = string(body, "limitIndex");
        String limitText = string(body, "limit");
        int limit = limitText.isEmpty() ? 0 : Integer.parseInt(limitText);
        JsonArray notices = new JsonArray();
        synchronized (state) {
            for (Message m : messages(session.user)) {
                if (!type.isEmpty() && !type.equals(m.type)) {
                    continue;
                }
                if (!index.isEmpty()) {
                    long id = Long.parseLong(m.id);
                    long from = Long.parseLong(index);
                    if (limit > 0 ? id >= from : id <= from) {
                        continue;
                    }
                }
                if (limit > 0 && notices.size() == limit) {
                    break;
                }
                notices.add(json(m, lang));
            }
        }
        if (notices.size() == 0) {
            return Reply.withStatus("204", Reply.NO_SCODE, Reply.text(lang, "暂无消息", "No messages"), new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.add("notices", notices);
        return Reply.ok("1012", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody DeteleMsgReq {user, noticeIds[]}: deletes those of the session
     * user's messages; scode 1013 with {hasNewMessage}.
     */
    private static Reply delete(State state, JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        Set<String> ids = new HashSet<>();
        JsonElement array = body.get("noticeIds");
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            List<Message> list = messages(session.user);
            list.removeIf(m -> ids.contains(m.id));
            session.user.hasNewMessage = hasUnread(list) ? "1" : "0";
            out.addProperty("hasNewMessage", session.user.hasNewMessage);
        }
        return Reply.ok("1013", lang, out);
    }

    /**
     * For viewNotice (MsgNoticeLookReq): marks the user's message with this id read and sets
     * hasNewMessage to whether any stays unread; an id of no message changes nothing. Call inside
     * synchronized (state).
     */
    static void read(State.User user, String id) {
        List<Message> list = MESSAGES.get(user);
        if (list == null) {
            return;
        }
        for (Message m : list) {
            if (m.id.equals(id)) {
                m.read = true;
                user.hasNewMessage = hasUnread(list) ? "1" : "0";
            }
        }
    }

    /**
     * Creates an unread message, the newest, for the account of the car with this VIN, and queues
     * its push for the app (PushMsgInfo type "1": titile, title, content, contentEn); returns its id.
     */
    static String newMessage(State state, String vin, String type, String title, String content) {
        synchronized (state) {
            State.User user = state.userByVin(vin);
            if (user == null) {
                throw new IllegalArgumentException("No account has the car " + vin);
            }
            Message m = new Message();
            m.id = String.valueOf(NEXT_ID.incrementAndGet());
            m.type = type;
            m.title = title;
            m.content = content;
            m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            messages(user).add(0, m);
            user.hasNewMessage = "1";
            JsonObject push = new JsonObject();
            push.addProperty("type", "1");
            push.addProperty("titile", title);
            push.addProperty("title", title);
            push.addProperty("content", content);
            push.addProperty("contentEn", content);
            user.pushes.add(push.toString());
            return m.id;
        }
    }

    /**
     * The login route, and then: if the account was logged in from another client id (Getui) than
     * the one this login names, that client gets the kick-off push (PushMsgInfo type "2").
     */
    private static Reply loginKicking(State state, StandInServer.Handler login, JsonObject body, String lang,
            State.Session session) {
        State.User user = state.checkLogin(string(body, "user"), string(body, "password"));
        String before;
        synchronized (state) {
            before = user == null ? null : user.clientId;
        }
        Reply reply = login.handle(body, lang, session);
        String clientId = string(body, "clientId");
        if (before != null && !clientId.isEmpty() && !before.equals(clientId)) {
            JsonObject push = new JsonObject();
            push.addProperty("type", "2");
            push.addProperty("content", "您的账号已在其他设备登录，请重新登录");
            push.addProperty("contentEn", "Your account has logged in on another device. Please log in again.");
            synchronized (KICKS) {
                KICKS.computeIfAbsent(before, k -> new ArrayList<>()).add(push.toString());
            }
        }
        return reply;
    }

    /** GET /getui/pull?cid=…: the pushes queued for this client id, oldest first, as a JSON array of payload strings; the queue is emptied. */
    private static void pull(State state, HttpExchange exchange) throws IOException {
        try {
            String cid = "";
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("cid=")) {
                        cid = URLDecoder.decode(pair.substring(4), "UTF-8");
                    }
                }
            }
            JsonArray out = new JsonArray();
            synchronized (KICKS) {
                List<String> kicks = KICKS.remove(cid);
                if (kicks != null) {
                    kicks.forEach(out::add);
                }
            }
            state.takePushes(cid).forEach(out::add);
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** The user's messages, newest first (an empty list for a user the seed gave none). Call inside synchronized (state). */
    private static List<Message> messages(State.User user) {
        return MESSAGES.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static boolean hasUnread(List<Message> list) {
        for (Message m : list) {
            if (!m.read) {
                return true;
            }
        }
        return false;
    }

    /** A notice as the app reads it into MsgInfo, in the request's language. */
    private static JsonObject json(Message m, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("title", Reply.text(lang, m.title, m.titleEn == null ? m.title : m.titleEn));
        o.addProperty("content", Reply.text(lang, m.content, m.contentEn == null ? m.content : m.contentEn));
        o.addProperty("dateTime", m.time.substring(0, 10));
        o.addProperty("dateTimeDetail", m.time.substring(0, 16));
        o.addProperty("is_read", m.read ? "1" : "0");
        o.addProperty("messageType", m.type);
        return o;
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
