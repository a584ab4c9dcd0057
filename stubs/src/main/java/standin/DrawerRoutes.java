/*
 * The side menu's part of the stand-in for the car-service server, for tests and local runs:
 * changing the control PIN and the charge PIN of the session user's car, changing the user name or
 * mail after an SMS code, the app's update check and the update package it then downloads. Seeded
 * from /standin/drawer.json: the latest app version, and accounts of its own that it adds to the
 * state (each like a user of seed.json, car state included).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DrawerRoutes {

    /** The path the update packages are downloaded from (GET, no session): DOWNLOAD_PATH + apkName. */
    static final String DOWNLOAD_PATH = "/denza/app/download/";

    /** The shape of drawer.json. */
    private static final class Seed {
        /** The latest app version, dotted ("1.1"); the app flattens it to 11 and compares it with its own. */
        String version;
        /** The file name of the latest version's package. */
        String apkName;
        /** Accounts of this part; the field names are those of seed.json's users. */
        List<State.User> users;
    }

    private final State state;
    private final Seed seed;
    /** "http://127.0.0.1:port", for the apkUrl. */
    private final String baseUrl;
    /** The last profile code sent by updatevcode to each user; gone once checked. */
    private final Map<State.User, String> codes = new HashMap<>();
    /** Users who passed checkuservcode and may now change their name or mail once. */
    private final Set<State.User> verified = new HashSet<>();

    private DrawerRoutes(State state, Seed seed, String baseUrl) {
        this.state = state;
        this.seed = seed;
        this.baseUrl = baseUrl;
    }

    /** Adds the seeded accounts to the state, the routes to the map and the download path to the server. */
    static void add(Map<String, StandInServer.Handler> routes, State state, HttpServer server) {
        Seed seed = readSeed();
        if (seed.users != null) {
            for (State.User u : seed.users) {
                addUser(state, u);
            }
        }
        DrawerRoutes drawer = new DrawerRoutes(state, seed, "http://127.0.0.1:" + server.getAddress().getPort());
        routes.put("/denza/car/changeCPwd", drawer::changeControlPin);
        routes.put("/denza/car/chargePwd", drawer::chargePin);
        routes.put("/denza/user/updatevcode", drawer::profileCode);
        routes.put("/denza/user/checkuservcode", drawer::checkProfileCode);
        routes.put("/denza/user/updateuser", drawer::updateUser);
        routes.put("/denza/app/getVersion", drawer::version);
        server.createContext(DOWNLOAD_PATH, drawer::download);
    }

    private static Seed readSeed() {
        InputStream in = DrawerRoutes.class.getResourceAsStream("/standin/drawer.json");
        if (in == null) {
            throw new IllegalStateException("/standin/drawer.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates the account as a registration would, then gives it the seeded PIN, question and car. */
    private static void addUser(State state, State.User seeded) {
        State.Car car = new State.Car();
        car.vin = seeded.vin;
        car.mobile = seeded.mobile;
        car.model = seeded.model;
        car.rescuePhone = seeded.rescuePhone;
        car.hotline = seeded.hotline;
        State.User u = state.createUser(car, seeded.user, seeded.password, seeded.mail);
        synchronized (state) {
            u.sid = seeded.sid;
            u.controlpwd = seeded.controlpwd;
            u.controlPin = seeded.controlPin;
            u.question = seeded.question;
            u.answer = seeded.answer;
            u.car = seeded.car;
        }
    }

    // ---- account and security: changeCPwd, chargePwd

    /**
     * Header JSESSIONID, reqBody SecurityReq {pwd, newpwd}: the MD5 (Tool.pwdToMD5) of the old and
     * the new 6-digit control PIN; sets the new PIN, which /car/control then takes; status 200 with
     * a msg the app toasts. The stand-in keeps PINs in plain text (pwdset sends them so), so it
     * finds the 6 digits whose MD5 newpwd is.
     */
    private Reply changeControlPin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String newPin = pinOf(string(body, "newpwd"));
        synchronized (state) {
            State.User user = session.user;
            if (user.controlPin == null) {
                return Reply.refuse("500", Reply.text(lang, "请先设置控制密码", "Set a control PIN first"));
            }
            if (!md5(user.controlPin).equalsIgnoreCase(string(body, "pwd"))) {
                return Reply.refuse("500", Reply.text(lang, "原控制密码错误", "Wrong old control PIN"));
            }
            if (newPin == null) {
                return Reply.refuse("500", Reply.text(lang, "控制密码须为6位数字", "The control PIN must be 6 digits"));
            }
            user.controlPin = newPin;
        }
        return Reply.okWithMsg(Reply.NO_SCODE, Reply.text(lang, "远程控制密码修改成功", "The remote control password was changed"),
                new JsonObject());
    }

    /**
     * Header JSESSIONID, reqBody ChargePswReq {pwd}: the new 4-digit charge PIN as typed; the car
     * then starts charging only with it; status 200 with a msg the app toasts.
     */
    private Reply chargePin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String pin = string(body, "pwd");
        if (!pin.matches("\\d{4}")) {
            return Reply.refuse("500", Reply.text(lang, "充电密码须为4位数字", "The charging password must be 4 digits"));
        }
        synchronized (state) {
            state.car(session.user).chargePin = pin;
        }
        return Reply.okWithMsg(Reply.NO_SCODE, Reply.text(lang, "充电密码设置成功", "The charging password was set"),
                new JsonObject());
    }

    // ---- profile: updatevcode, checkuservcode, updateuser

    /** Header JSESSIONID, reqBody UpdatevcodeReq {mobile}: texts a code to the account's mobile; scode 2042. */
    private Reply profileCode(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String mobile = string(body, "mobile");
        String code = state.newSecret();
        synchronized (state) {
            if (!mobile.equals(session.user.mobile)) {
                return Reply.refuse("500", Reply.text(lang, "手机号与账号登记的不符", "This is not the mobile on file for the account"));
            }
            codes.put(session.user, code);
            verified.remove(session.user);
        }
        state.recordSent(mobile, code);
        System.out.println("[stand-in SMS] to " + mobile + ": " + code);
        return Reply.ok("2042", lang, new JsonObject());
    }

    /** Header JSESSIONID, reqBody CheckUserVcodeReq {vcode}: the code updatevcode last sent; scode 2044. */
    private Reply checkProfileCode(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        synchronized (state) {
            String code = codes.get(session.user);
            if (code == null) {
                return Reply.refuse("500", Reply.text(lang, "请先获取验证码", "Get a verification code first"));
            }
            if (!code.equals(string(body, "vcode"))) {
                return Reply.refuse("500", Reply.text(lang, "验证码错误", "Wrong verification code"));
            }
            codes.remove(session.user);
            verified.add(session.user);
        }
        return Reply.ok("2044", lang, new JsonObject());
    }

    /**
     * Header JSESSIONID, reqBody UpdateuserReq {oldMail, oldName, newName, newMail}: after
     * checkuservcode, sets the account name (newName, if not empty: the rules of /user/create) or
     * the mail (newMail, if not empty); the old values are not needed; scode 2043. Login then
     * takes the new name.
     */
    private Reply updateUser(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String newName = string(body, "newName");
        String newMail = string(body, "newMail");
        if (newName.isEmpty() && newMail.isEmpty()) {
            return Reply.refuse("500", Reply.text(lang, "没有要修改的内容", "Nothing to change"));
        }
        if (!newName.isEmpty() && (newName.length() > 20 || newName.contains(" "))) {
            return Reply.refuse("500", Reply.text(lang, "账号须为1至20个字符且不含空格",
                    "The account must be 1 to 20 characters without spaces"));
        }
        if (!newMail.isEmpty() && !newMail.contains("@")) {
            return Reply.refuse("500", Reply.text(lang, "邮箱格式不正确", "Invalid email"));
        }
        synchronized (state) {
            State.User user = session.user;
            if (!verified.contains(user)) {
                return Reply.refuse("500", Reply.text(lang, "请先验证手机验证码", "Verify the SMS code first"));
            }
            if (!newName.isEmpty() && !newName.equals(user.user) && state.nameTaken(newName)) {
                return Reply.refuse("500", Reply.text(lang, "账号已存在", "This account already exists"));
            }
            if (!newName.isEmpty()) {
                user.user = newName;
            }
            if (!newMail.isEmpty()) {
                user.mail = newMail;
            }
            verified.remove(user);
        }
        return Reply.ok("2043", lang, new JsonObject());
    }

    // ---- update: getVersion and the package

    /** reqBody UpdateLoadReq or VersionUpdateReq (read: nothing); scode 1019 with {version, apkUrl}. */
    private Reply version(JsonObject body, String lang, State.Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("version", seed.version);
        out.addProperty("apkUrl", baseUrl + DOWNLOAD_PATH + seed.apkName);
        return Reply.ok("1019", lang, out);
    }

    /** GET DOWNLOAD_PATH + apkName: the package of the latest version (a few bytes naming it; no real APK). */
    private void download(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(DOWNLOAD_PATH.length());
            if (!name.equals(seed.apkName)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = ("Stand-in update package of the app, version " + seed.version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }

    // ---- helpers

    /** The 6-digit PIN whose MD5 (lower- or upper-case hex) this is, or null if none is. */
    private static String pinOf(String md5) {
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            return null;
        }
        MessageDigest digest = digest();
        byte[] pin = new byte[6];
        for (int n = 0; n < 1000000; n++) {
            int v = n;
            for (int i = 5; i >= 0; i--) {
                pin[i] = (byte) ('0' + v % 10);
                v /= 10;
            }
            if (hex(digest.digest(pin)).equalsIgnoreCase(md5)) {
                return new String(pin, StandardCharsets.US_ASCII);
            }
        }
        return null;
    }

    /** The MD5 of the text in lower-case hex, as the app's Tool.pwdToMD5 makes it. */
    private static String md5(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        char[] digits = "0123456789abcdef".toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = digits[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = digits[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
