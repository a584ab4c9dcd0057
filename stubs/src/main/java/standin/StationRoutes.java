/*
 * The charging-station module's server, part of the stand-in, for tests and local runs.
 * The module talks to its own server (ZhanApi: form POSTs and GETs under
 * /zhannew/basic/web/index.php/, answers {"rtnCode","rtnMsg","data"} with rtnCode "01" for
 * success) on the same HTTP server as the car service, and to a TCP sync socket (StationSync).
 * Data start from /standin/stations.json: the stations as in the app's asset database, the change
 * log since then (the HTTP routes serve the stations with it applied), comments, operators,
 * recharge amounts, charging piles and per-account wallets. A user is known here by the sid and
 * token that /denza/user/sendSID hands out (add wraps that route and notes each token); calls that
 * send sid and token must send a pair handed out so. Each user's wallet, bills, collections,
 * comments and charging session are kept in memory as requests change them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class StationRoutes {

    /** The 3DES key of the station detail, the one the module's CryptoUtil decrypts with. */
    static final String KEY_3DES = "EvSdkZhanInfo3DesKey2024";
    /** The salt of the sync socket's md5 time signature, the module's constant. */
    static final String TIMER_SALT = "YOUR_TIMER_SALT";
    /** Path of every ZhanApi call, before the call's name (e.g. zhan/list). */
    static final String PREFIX = "/zhannew/basic/web/index.php/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The shape of stations.json. */
    private static final class Seed {
        List<JsonObject> stations;
        List<Change> log;
        List<String> hotCities;
        List<JsonObject> cities;
        List<JsonObject> labels;
        List<JsonObject> operators;
        List<JsonObject> recharges;
        List<Pile> piles;
        String pricePerKwh;
        List<Comment> comments;
        List<AccountSeed> accounts;
    }

    /** One change of the log: kind "add" (station is the new station), "up" (its changed fields) or "del" (its id). */
    private static final class Change {
        String logid;
        String kind;
        JsonObject station;
    }

    /** A change as the sync socket hands it out: the station's row after the change, with its logid. */
    static final class LogRow {
        final int logid;
        final String kind;
        final JsonObject row;

        LogRow(int logid, String kind, JsonObject row) {
            this.logid = logid;
            this.kind = kind;
            this.row = row;
        }
    }

    /** A charging pile: code is what the user scans or types; eletype "1" DC, "0" AC; type the operator's kind. */
    private static final class Pile {
        String code;
        String zhan_id;
        String pile_code;
        String group_id;
        String eletype;
        String type;
        double kw;
    }

    /** A comment (parentid "0") or a reply to a comment or to a reply. addtime in seconds. */
    private static final class Comment {
        String id;
        String zhanid;
        String userid;
        String nickname;
        String parentid;
        String content;
        String star_level;
        String tag;
        String addtime;
        String agree_num;
        String thumUrl;
        String fileUrl;
        String order_id;
        /** Whether the author of the comment replied to has seen this reply. */
        boolean read = true;
    }

    private static final class AccountSeed {
        String sid;
        String money;
        String service_tel;
        List<JsonObject> bills;
    }

    /** One user's wallet, bills (newest first), collections and charging session. */
    private static final class Account {
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        String serviceTel = "400-000-0000";
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> collections = new ArrayList<>();
        Charge charge;
    }

    /** A charging session in progress. */
    private static final class Charge {
        String orderId;
        Pile pile;
        long startMillis;
    }

    private final State state;
    private final Seed seed;
    /** The stations with every change applied, by id, in seed order. */
    private final Map<String, JsonObject> stations = new LinkedHashMap<>();
    /** Every station there has been, as last known: a removed one still has its detail (the app may hold it until it syncs). */
    private final Map<String, JsonObject> known = new HashMap<>();
    private final List<LogRow> log = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    /** sid and comment id of each like. */
    private final Set<String> likes = new HashSet<>();
    /** Tokens and sids handed out by sendSID, to their user. */
    private final Map<String, State.User> tokens = new HashMap<>();
    private final Map<String, State.User> sids = new HashMap<>();
    private int nextId = 9000;

    private StationRoutes(State state, Seed seed) {
        this.state = state;
        this.seed = seed;
        for (JsonObject s : seed.stations) {
            stations.put(s.get("id").getAsString(), s.deepCopy());
        }
        for (Change c : seed.log) {
            String id = c.station.get("id").getAsString();
            if ("del".equals(c.kind)) {
                JsonObject gone = stations.remove(id);
                log.add(new LogRow(Integer.parseInt(c.logid), c.kind, row(gone != null ? gone : c.station, c.logid)));
                continue;
            }
            JsonObject station = stations.get(id);
            if (station == null) {
                station = new JsonObject();
                stations.put(id, station);
            }
            for (Map.Entry<String, JsonElement> e : c.station.entrySet()) {
                station.add(e.getKey(), e.getValue().deepCopy());
            }
            log.add(new LogRow(Integer.parseInt(c.logid), c.kind, row(station, c.logid)));
        }
        for (JsonObject s : seed.stations) {
            known.put(s.get("id").getAsString(), s);
        }
        known.putAll(stations);
        comments.addAll(seed.comments);
        for (AccountSeed a : seed.accounts) {
            Account account = new Account();
            account.money = new BigDecimal(a.money).setScale(2, RoundingMode.HALF_UP);
            account.serviceTel = a.service_tel;
            account.bills.addAll(a.bills);
            accounts.put(a.sid, account);
        }
    }

    /**
     * Serves the module's calls on the stand-in's HTTP server, notes the tokens of sendSID, and
     * starts the sync socket on the port of system property chargingpile.syncPort (the HTTP port
     * + 1 without it).
     */
    static void add(Map<String, StandInServer.Handler> routes, State state, HttpServer server) {
        StationRoutes stationRoutes = new StationRoutes(state, readSeed());
        StandInServer.Handler sendSid = routes.get("/denza/user/sendSID");
        routes.put("/denza/user/sendSID", (body, lang, session) -> {
            Reply reply = sendSid.handle(body, lang, session);
            if (session != null && "200".equals(reply.status)) {
                stationRoutes.noteToken(reply.body.get("token").getAsString(), session.user);
            }
            return reply;
        });
        server.createContext(PREFIX, stationRoutes::serve);
        String syncPort = System.getProperty("chargingpile.syncPort");
        StationSync.start(stationRoutes, syncPort != null ? Integer.parseInt(syncPort) : server.getAddress().getPort() + 1);
    }

    private static Seed readSeed() {
        InputStream in = StationRoutes.class.getResourceAsStream("/standin/stations.json");
        if (in == null) {
            throw new IllegalStateException("/standin/stations.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void noteToken(String token, State.User user) {
        String sid;
        synchronized (state) {
            sid = user.sid;
        }
        synchronized (this) {
            tokens.put(token, user);
            sids.put(sid, user);
        }
    }

    // ---- for the sync socket

    /** The changes after logid, oldest first. */
    synchronized List<LogRow> changesAfter(int logid) {
        List<LogRow> out = new ArrayList<>();
        for (LogRow r : log) {
            if (r.logid > logid) {
                out.add(r);
            }
        }
        return out;
    }

    /** The id of the newest change, 0 if none. */
    synchronized int maxLogId() {
        int max = 0;
        for (LogRow r : log) {
            max = Math.max(max, r.logid);
        }
        return max;
    }

    /** The cities (AllCityBean: city, cnt, pinyin, poi_jing, poi_wei) with cnt the number of stations of this status there. */
    synchronized JsonArray cities(String status) {
        JsonArray out = new JsonArray();
        for (JsonObject c : seed.cities) {
            int count = 0;
            for (JsonObject s : stations.values()) {
                if (text(s, "city").equals(c.get("city").getAsString()) && (status.isEmpty() || status.equals(text(s, "status")))) {
                    count++;
                }
            }
            JsonObject city = c.deepCopy();
            city.addProperty("cnt", String.valueOf(count));
            out.add(city);
        }
        return out;
    }

    /** The station's row of the app's ZHAN_LIST table (UpdateZhanBean) with the change's logid. */
    private static JsonObject row(JsonObject station, String logid) {
        JsonObject row = new JsonObject();
        for (String key : Arrays.asList("id", "status", "poi_jing", "poi_wei", "fast_num", "slow_num", "own_pay",
                "belong_attribute", "supplier", "charges")) {
            if (station.has(key)) {
                row.addProperty(key, station.get(key).getAsString());
            }
        }
        row.addProperty("logid", logid);
        return row;
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
            p.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject reply;
            synchronized (this) {
                reply = handle(name, p);
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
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

    /** The answer to the call, or null for an unknown call. Call inside synchronized (this). */
    private JsonObject handle(String name, Map<String, String> p) {
        switch (name) {
            case "zhan/list":
                return zhanList(p);
            case "zhan/info":
                return zhanInfo(p);
            case "comment/labels":
                return ok(GSON.toJsonTree(seed.labels));
            case "city/hot":
                return ok(GSON.toJsonTree(seed.hotCities));
            case "comment/list":
                return commentList(p);
            case "comment/one":
            case "comment/detail":
                return commentDetail(p);
            case "comment/submit":
                return submitComment(p);
            case "comment/update":
                return updateComment(p);
            case "comment/upload":
                return uploadPic(p);
            case "comment/replies":
                return replies(p);
            case "comment/mine":
                return mine(p);
            case "comment/agree":
                return agree(p);
            case "charge/info":
                return chargeInfo(p);
            case "charge/status":
                return chargeStatus(p);
            case "charge/orders":
                return chargeOrders(p);
            case "charge/check":
                return chargeCheck(p);
            case "charge/start":
                return chargeStart(p);
            case "operator/screen": {
                JsonArray out = new JsonArray();
                for (JsonObject o : seed.operators) {
                    JsonObject operator = new JsonObject();
                    operator.add("name", o.get("name"));
                    out.add(operator);
                }
                return ok(out);
            }
            case "operator/pics":
                return ok(GSON.toJsonTree(seed.operators));
            case "user/account":
                return account(p);
            case "recharge/list":
                return ok(GSON.toJsonTree(seed.recharges));
            case "pay/wechat":
                return wechatPay(p);
            case "pay/alipay":
                return aliPay(p);
            case "bill/list":
                return bills(p);
            case "collect/list":
                return collections(p);
            case "collect/add":
                return collect(p);
            case "collect/cancel":
                return cancelCollection(p);
            default:
                return null;
        }
    }

    // ---- stations

    /**
     * poi_lux, poi_luy, poi_rdx, poi_rdy: the box (left-top and right-bottom longitude and
     * latitude); eletype "1" fast or "2" slow piles, payway "1" paid in the app, supplier the
     * operators (comma-separated); empty filters match all. The stations in operation (status 4)
     * in the box, as Zhan.
     */
    private JsonObject zhanList(Map<String, String> p) {
        double west = number(p, "poi_lux");
        double north = number(p, "poi_luy");
        double east = number(p, "poi_rdx");
        double south = number(p, "poi_rdy");
        String eletype = value(p, "eletype");
        String payway = value(p, "payway");
        List<String> suppliers = value(p, "supplier").isEmpty() ? new ArrayList<String>()
                : Arrays.asList(value(p, "supplier").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject s : stations.values()) {
            double lon = Double.parseDouble(text(s, "poi_jing"));
            double lat = Double.parseDouble(text(s, "poi_wei"));
            if (!"4".equals(text(s, "status")) || lon < west || lon > east || lat < south || lat > north) {
                continue;
            }
            if ("1".equals(eletype) && "0".equals(text(s, "fast_num")) || "2".equals(eletype) && "0".equals(text(s, "slow_num"))) {
                continue;
            }
            if ("1".equals(payway) && !"1".equals(text(s, "own_pay"))) {
                continue;
            }
            if (!suppliers.isEmpty() && !suppliers.contains(text(s, "supplier"))) {
                continue;
            }
            out.add(detail(s));
        }
        return ok(out);
    }

    /** zhan_id, app: {info: the station detail (Zhan JSON) 3DES-encrypted, pic: [{url}]}. */
    private JsonObject zhanInfo(Map<String, String> p) {
        JsonObject s = known.get(value(p, "zhan_id"));
        if (s == null) {
            return fail("02", "电站不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("info", encrypt3Des(GSON.toJson(detail(s))));
        JsonArray pics = new JsonArray();
        if (s.has("pics")) {
            for (JsonElement url : s.getAsJsonArray("pics")) {
                JsonObject pic = new JsonObject();
                pic.add("url", url);
                pics.add(pic);
            }
        }
        data.add("pic", pics);
        return ok(data);
    }

    /** The station as the app's Zhan: the seed's fields without pics. */
    private static JsonObject detail(JsonObject s) {
        JsonObject d = s.deepCopy();
        d.remove("pics");
        return d;
    }

    /** Base64 of the text encrypted with DESede/ECB/PKCS5Padding and KEY_3DES. */
    static String encrypt3Des(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY_3DES.getBytes(StandardCharsets.UTF_8), "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- comments

    /** zhan_id, page (from 1, 10 a page): the station's comments, newest first, as CommentBean. */
    private JsonObject commentList(Map<String, String> p) {
        String zhanId = value(p, "zhan_id");
        int page = value(p, "page").isEmpty() ? 1 : Integer.parseInt(value(p, "page"));
        List<Comment> top = new ArrayList<>();
        for (Comment c : comments) {
            if (c.zhanid.equals(zhanId) && "0".equals(c.parentid)) {
                top.add(c);
            }
        }
        top.sort((a, b) -> Long.compare(Long.parseLong(b.addtime), Long.parseLong(a.addtime)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(top.size(), page * 10); i++) {
            out.add(commentBean(top.get(i)));
        }
        return ok(out);
    }

    /** comment_id (of a comment, not a reply): that comment as CommentBean; "02" if there is none. */
    private JsonObject commentDetail(Map<String, String> p) {
        Comment c = comment(value(p, "comment_id"));
        if (c == null || !"0".equals(c.parentid)) {
            return fail("02", "评论不存在");
        }
        return ok(commentBean(c));
    }

    /**
     * sid, token, zhanid, comment, and for a comment order_id, fileUrl, thumUrl; for a reply
     * parentid (the comment or reply answered) and puserid. data {comment_id}.
     */
    private JsonObject submitComment(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        String text = value(p, "comment").trim();
        if (text.isEmpty()) {
            return fail("02", "评论内容不能为空");
        }
        if (!stations.containsKey(value(p, "zhanid"))) {
            return fail("02", "电站不存在");
        }
        String parentId = value(p, "parentid").isEmpty() ? "0" : value(p, "parentid");
        Comment parent = comment(parentId);
        if (!"0".equals(parentId) && parent == null) {
            return fail("02", "评论不存在");
        }
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.zhanid = value(p, "zhanid");
        synchronized (state) {
            c.userid = user.sid;
            c.nickname = user.user;
        }
        c.parentid = parentId;
        c.content = text;
        c.star_level = "";
        c.tag = "";
        c.addtime = String.valueOf(System.currentTimeMillis() / 1000);
        c.agree_num = "0";
        c.thumUrl = value(p, "thumUrl");
        c.fileUrl = value(p, "fileUrl");
        c.order_id = value(p, "order_id");
        c.read = parent == null || parent.userid.equals(c.userid);
        comments.add(c);
        JsonObject data = new JsonObject();
        data.addProperty("comment_id", c.id);
        return ok(data);
    }

    /** commit_id, star_level, tag, sid, zhan_id, [order_id]: stars and labels of the sid's own comment. */
    private JsonObject updateComment(Map<String, String> p) {
        Comment c = comment(value(p, "commit_id"));
        if (c == null || !c.userid.equals(value(p, "sid")) || !c.zhanid.equals(value(p, "zhan_id"))) {
            return fail("02", "评论不存在");
        }
        c.star_level = value(p, "star_level");
        c.tag = value(p, "tag");
        return ok(new JsonObject());
    }

    /** file (Base64 JPEG), filename: the paths of the picture and its thumbnail under the upload directory. */
    private JsonObject uploadPic(Map<String, String> p) {
        try {
            if (Base64.getDecoder().decode(value(p, "file")).length == 0) {
                return fail("02", "图片为空");
            }
        } catch (IllegalArgumentException e) {
            return fail("02", "图片格式错误");
        }
        String id = String.valueOf(nextId++);
        JsonObject data = new JsonObject();
        data.addProperty("fileUrl", "comment/" + id + ".jpg");
        data.addProperty("thumUrl", "comment/" + id + "_thumb.jpg");
        return ok(data);
    }

    /** sid, token: the replies others made to the user's comments and replies, newest first (ReplyCommentBean); they count as read from now on. */
    private JsonObject replies(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        String sid = sid(user);
        JsonArray out = new JsonArray();
        for (Comment c : newestFirst()) {
            Comment parent = comment(c.parentid);
            if (parent == null || !parent.userid.equals(sid) || c.userid.equals(sid)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", c.id);
            r.addProperty("userid", c.userid);
            r.addProperty("nickname", c.nickname);
            r.addProperty("zhanid", c.zhanid);
            r.addProperty("zhanname", text(stationOrEmpty(c.zhanid), "zhan_name"));
            r.addProperty("content", c.content);
            r.addProperty("addtime", c.addtime);
            r.addProperty("parentid", c.parentid);
            r.addProperty("ancestorid", ancestor(c).id);
            r.addProperty("pcontent", parent.content);
            r.addProperty("tag", parent.tag);
            r.addProperty("star_level", parent.star_level);
            out.add(r);
            c.read = true;
        }
        return out.size() == 0 ? okWithMsg("暂无回复", out) : ok(out);
    }

    /** sid, token: the user's comments and replies, newest first (MySendBean). */
    private JsonObject mine(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        String sid = sid(user);
        JsonArray out = new JsonArray();
        for (Comment c : newestFirst()) {
            if (!c.userid.equals(sid)) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", c.id);
            m.addProperty("userid", c.userid);
            m.addProperty("nickname", c.nickname);
            m.addProperty("zhanid", c.zhanid);
            m.addProperty("zhanname", text(stationOrEmpty(c.zhanid), "zhan_name"));
            m.addProperty("content", c.content);
            m.addProperty("tag", c.tag);
            m.addProperty("star_level", c.star_level);
            m.addProperty("fileUrl", c.fileUrl);
            m.addProperty("thumUrl", c.thumUrl);
            m.addProperty("addtime", c.addtime);
            m.addProperty("parentid", c.parentid);
            m.addProperty("ancestorid", ancestor(c).id);
            out.add(m);
        }
        return out.size() == 0 ? okWithMsg("暂无评论", out) : ok(out);
    }

    /** sid, token, comment_id: one like per user and comment. */
    private JsonObject agree(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        Comment c = comment(value(p, "comment_id"));
        if (c == null) {
            return fail("02", "评论不存在");
        }
        if (!likes.add(sid(user) + ":" + c.id)) {
            return fail("02", "您已经赞过了");
        }
        c.agree_num = String.valueOf(Integer.parseInt(c.agree_num) + 1);
        return ok(new JsonObject());
    }

    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The comment a reply belongs to (itself for a comment). */
    private Comment ancestor(Comment c) {
        while (!"0".equals(c.parentid)) {
            c = comment(c.parentid);
        }
        return c;
    }

    private List<Comment> newestFirst() {
        List<Comment> list = new ArrayList<>(comments);
        list.sort((a, b) -> Long.compare(Long.parseLong(b.addtime), Long.parseLong(a.addtime)));
        return list;
    }

    /** A comment as CommentBean: with commentsCount and subcomments, its replies (child "1" to it, "2" to a reply). */
    private JsonObject commentBean(Comment c) {
        JsonObject b = new JsonObject();
        b.addProperty("id", c.id);
        b.addProperty("userid", c.userid);
        b.addProperty("nickname", c.nickname);
        b.addProperty("content", c.content);
        b.addProperty("star_level", c.star_level);
        b.addProperty("tag", c.tag);
        b.addProperty("addtime", c.addtime);
        b.addProperty("agree_num", c.agree_num);
        b.addProperty("thumUrl", c.thumUrl);
        b.addProperty("fileUrl", c.fileUrl);
        JsonArray subs = new JsonArray();
        List<Comment> thread = new ArrayList<>();
        for (Comment r : comments) {
            if (!"0".equals(r.parentid) && ancestor(r) == c) {
                thread.add(r);
            }
        }
        thread.sort((x, y) -> Long.compare(Long.parseLong(x.addtime), Long.parseLong(y.addtime)));
        for (Comment r : thread) {
            Comment parent = comment(r.parentid);
            JsonObject s = new JsonObject();
            s.addProperty("id", r.id);
            s.addProperty("userid", r.userid);
            s.addProperty("nickname", r.nickname);
            s.addProperty("pnickname", parent.nickname);
            s.addProperty("ancestorid", c.id);
            s.addProperty("child", parent == c ? "1" : "2");
            s.addProperty("content", r.content);
            s.addProperty("addtime", r.addtime);
            subs.add(s);
        }
        b.addProperty("commentsCount", String.valueOf(thread.size()));
        b.add("subcomments", subs);
        return b;
    }

    // ---- charging

    /** sid, token, code (scanned, type "1", or typed, type "2"): the pile as ChargingInfoBean. */
    private JsonObject chargeInfo(Map<String, String> p) {
        if (user(p) == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        Pile pile = pileByCode(value(p, "code"));
        if (pile == null) {
            return fail("02", "桩编号不存在");
        }
        if (busy(pile)) {
            return fail("03", "该充电桩正在使用中");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pile_code", pile.pile_code);
        data.addProperty("group_id", pile.group_id);
        data.addProperty("eletype", pile.eletype);
        data.addProperty("type", pile.type);
        return ok(data);
    }

    /** sid, token: whether the user may start charging: "300" already charging, "104" balance under 10 yuan. */
    private JsonObject chargeCheck(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        Account account = account(sid(user));
        if (account.charge != null) {
            return fail("300", "您有正在进行的充电");
        }
        if (account.money.compareTo(BigDecimal.TEN) < 0) {
            return fail("104", "余额不足，请先充值");
        }
        return ok(new JsonObject());
    }

    /** sid, token, pile_code, group_id, type: starts charging on the pile; data [{order_id}]. */
    private JsonObject chargeStart(Map<String, String> p) {
        JsonObject check = chargeCheck(p);
        if (!"01".equals(check.get("rtnCode").getAsString())) {
            return check;
        }
        Pile pile = null;
        for (Pile candidate : seed.piles) {
            if (candidate.pile_code.equals(value(p, "pile_code")) && candidate.group_id.equals(value(p, "group_id"))) {
                pile = candidate;
            }
        }
        if (pile == null) {
            return fail("02", "桩编号不存在");
        }
        if (busy(pile)) {
            return fail("03", "该充电桩正在使用中");
        }
        Charge charge = new Charge();
        charge.orderId = String.valueOf(nextId++);
        charge.pile = pile;
        charge.startMillis = System.currentTimeMillis();
        account(sid(user(p))).charge = charge;
        JsonObject started = new JsonObject();
        started.addProperty("order_id", charge.orderId);
        JsonArray data = new JsonArray();
        data.add(started);
        return ok(data);
    }

    /** sid, token: the charging in progress (ChargingStatusBean, status "1"); "02" with [] if none. */
    private JsonObject chargeStatus(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        Charge charge = account(sid(user)).charge;
        JsonArray data = new JsonArray();
        if (charge == null) {
            JsonObject none = fail("02", "当前没有进行中的充电");
            none.add("data", data);
            return none;
        }
        long seconds = (System.currentTimeMillis() - charge.startMillis) / 1000;
        BigDecimal energy = energy(charge);
        JsonObject s = new JsonObject();
        s.addProperty("id", charge.orderId);
        s.addProperty("type", charge.pile.type);
        s.addProperty("status", "1");
        s.addProperty("name", text(stationOrEmpty(charge.pile.zhan_id), "zhan_name"));
        s.addProperty("stubId", charge.pile.pile_code);
        s.addProperty("zhanIDC", charge.pile.zhan_id);
        s.addProperty("chargeType", charge.pile.eletype);
        boolean dc = "1".equals(charge.pile.eletype);
        s.addProperty("voltage", dc ? "380" : "220");
        s.addProperty("current", String.valueOf(Math.round(charge.pile.kw * 1000 / (dc ? 380 : 220))));
        s.addProperty("soc", String.valueOf(Math.min(100, 30 + seconds / 60)));
        s.addProperty("power", energy.toPlainString());
        s.addProperty("feeTotal", fee(energy).toPlainString());
        s.addProperty("timeCharge", String.valueOf(seconds));
        s.addProperty("settlement", "0");
        data.add(s);
        return ok(data);
    }

    /**
     * sid, token, type, id (the order from the status): ends the charging, charges the fee to the
     * wallet and notes the bill; data [ChargingOrderBean]. "400" if the user has no such order.
     */
    private JsonObject chargeOrders(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        Account account = account(sid(user));
        Charge charge = account.charge;
        if (charge == null || !charge.orderId.equals(value(p, "id"))) {
            return fail("400", "订单不存在");
        }
        account.charge = null;
        BigDecimal energy = energy(charge);
        BigDecimal fee = fee(energy);
        account.money = account.money.subtract(fee);
        String name = text(stationOrEmpty(charge.pile.zhan_id), "zhan_name");
        JsonObject bill = new JsonObject();
        bill.addProperty("name", "充电-" + name);
        bill.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bill.addProperty("type", "1");
        bill.addProperty("money", fee.toPlainString());
        account.bills.add(0, bill);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", charge.orderId);
        order.addProperty("zhan_name", name);
        order.addProperty("zhan_id", charge.pile.pile_code);
        order.addProperty("zhan_idc", charge.pile.zhan_id);
        order.addProperty("settlement", "1");
        order.addProperty("end_info", "用户结束充电");
        order.addProperty("power", energy.toPlainString());
        order.addProperty("powerCharge", fee.toPlainString());
        order.addProperty("serviceCharge", "0.00");
        order.addProperty("feeTotal", fee.toPlainString());
        order.addProperty("money", fee.toPlainString());
        order.addProperty("time_charge", String.valueOf((System.currentTimeMillis() - charge.startMillis) / 1000));
        order.addProperty("hongbao", 0);
        JsonArray data = new JsonArray();
        data.add(order);
        return ok(data);
    }

    /** kWh so far: the pile's power over the time charged. */
    private static BigDecimal energy(Charge charge) {
        double hours = (System.currentTimeMillis() - charge.startMillis) / 3600000.0;
        return BigDecimal.valueOf(charge.pile.kw * hours).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal fee(BigDecimal energy) {
        return energy.multiply(new BigDecimal(seed.pricePerKwh)).setScale(2, RoundingMode.HALF_UP);
    }

    private Pile pileByCode(String code) {
        for (Pile pile : seed.piles) {
            if (pile.code.equals(code)) {
                return pile;
            }
        }
        return null;
    }

    private boolean busy(Pile pile) {
        for (Account a : accounts.values()) {
            if (a.charge != null && a.charge.pile == pile) {
                return true;
            }
        }
        return false;
    }

    // ---- wallet

    /** sid, token: UserAccountInfoBean {money, unread_comment (replies not yet read), service_tel}. */
    private JsonObject account(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        String sid = sid(user);
        Account account = account(sid);
        int unread = 0;
        for (Comment c : comments) {
            Comment parent = comment(c.parentid);
            if (!c.read && parent != null && parent.userid.equals(sid)) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", account.money.toPlainString());
        data.addProperty("unread_comment", unread);
        data.addProperty("service_tel", account.serviceTel);
        return ok(data);
    }

    /** sid, token, id (a recharge amount): the parameters the app hands to WeChat Pay; paying is up to WeChat. */
    private JsonObject wechatPay(Map<String, String> p) {
        if (user(p) == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        JsonObject amount = recharge(value(p, "id"));
        if (amount == null) {
            return fail("02", "充值金额不存在");
        }
        String orderNo = String.valueOf(nextId++);
        JsonObject data = new JsonObject();
        data.addProperty("appid", "wxstandin0000001");
        data.addProperty("partnerid", "1900000109");
        data.addProperty("prepayid", "wx" + orderNo);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", md5(orderNo).substring(0, 16));
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        data.addProperty("sign", md5("appid=wxstandin0000001&prepayid=wx" + orderNo + "&total=" + amount.get("money").getAsString()).toUpperCase());
        return ok(data);
    }

    /** sid, token, id (a recharge amount): the order string the app hands to Alipay's PayTask. */
    private JsonObject aliPay(Map<String, String> p) {
        if (user(p) == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        JsonObject amount = recharge(value(p, "id"));
        if (amount == null) {
            return fail("02", "充值金额不存在");
        }
        String orderNo = String.valueOf(nextId++);
        String order = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + amount.get("money").getAsString();
        return ok(GSON.toJsonTree(order + "&sign=" + md5(order)));
    }

    private JsonObject recharge(String id) {
        for (JsonObject r : seed.recharges) {
            if (r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** sid, token: the user's bills, newest first (BillBean: type "1" a charge, "0" a top-up). */
    private JsonObject bills(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        return ok(GSON.toJsonTree(account(sid(user)).bills));
    }

    // ---- collections

    /** sid (one handed out by sendSID): the user's collected stations (ZhanCollectionBean). */
    private JsonObject collections(Map<String, String> p) {
        if (!sids.containsKey(value(p, "sid"))) {
            return fail("401", "登录已失效，请重新登录");
        }
        return ok(GSON.toJsonTree(account(value(p, "sid")).collections));
    }

    /** sid, token, zhan_id: collects the station (once); data [{id}] of the collection. */
    private JsonObject collect(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        JsonObject station = stations.get(value(p, "zhan_id"));
        if (station == null) {
            return fail("02", "电站不存在");
        }
        String sid = sid(user);
        List<JsonObject> list = account(sid).collections;
        JsonObject found = null;
        for (JsonObject c : list) {
            if (c.get("zhan_id").getAsString().equals(value(p, "zhan_id"))) {
                found = c;
            }
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("id", String.valueOf(nextId++));
            found.addProperty("user_id", sid);
            found.addProperty("zhan_id", text(station, "id"));
            found.addProperty("zhan_name", text(station, "zhan_name"));
            found.addProperty("zhan_address", text(station, "zhan_address"));
            list.add(0, found);
        }
        JsonObject id = new JsonObject();
        id.add("id", found.get("id"));
        JsonArray data = new JsonArray();
        data.add(id);
        return ok(data);
    }

    /** sid, token, id (of a collection): no longer collected. */
    private JsonObject cancelCollection(Map<String, String> p) {
        State.User user = user(p);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        boolean removed = account(sid(user)).collections.removeIf(c -> c.get("id").getAsString().equals(value(p, "id")));
        return removed ? ok(new JsonObject()) : fail("02", "收藏不存在");
    }

    // ---- plumbing

    /** The user of the request's sid and token (a pair handed out by sendSID), or null. */
    private State.User user(Map<String, String> p) {
        State.User user = tokens.get(value(p, "token"));
        return user != null && sid(user).equals(value(p, "sid")) ? user : null;
    }

    private String sid(State.User user) {
        synchronized (state) {
            return user.sid;
        }
    }

    private Account account(String sid) {
        Account account = accounts.get(sid);
        if (account == null) {
            account = new Account();
            accounts.put(sid, account);
        }
        return account;
    }

    private JsonObject stationOrEmpty(String id) {
        JsonObject s = stations.get(id);
        return s != null ? s : new JsonObject();
    }

    private static JsonObject ok(JsonElement data) {
        return okWithMsg("成功", data);
    }

    private static JsonObject okWithMsg(String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("rtnCode", "01");
        out.addProperty("rtnMsg", msg);
        out.add("data", data);
        return out;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("rtnCode", code);
        out.addProperty("rtnMsg", msg);
        return out;
    }

    /** The member as text, "" if missing. */
    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String value(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static double number(Map<String, String> p, String name) {
        return Double.parseDouble(value(p, name));
    }

    /** The pairs of a query or form body (application/x-www-form-urlencoded). */
    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The MD5 of the text in lower-case hex. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
