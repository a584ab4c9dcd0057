/*
 * Stand-in for the car-service server, for tests and local runs.
 * A plain-HTTP server on 127.0.0.1 that answers the app's endpoints from in-memory state
 * (see State, seeded from /standin/seed.json). Requests are POST JSON
 * {"reqHeader":{"lang":"zh_cn"|"en"},"reqBody":{...}} or GET without a body; after login the app
 * sends header JSESSIONID. To add an endpoint, add a line to the routes in the constructor and
 * a handler method below. Static pages are GET resources /standin/NAME.html (NAME_en.html for
 * ?lang=en), listed in pages. The stand-in has no phone or mail: each code, password or PIN it
 * "sends" is printed on stdout and kept for lastSent. Car pushes (Getui transparent payloads) are
 * queued per user and taken with takePushes.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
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
    /** Path → name of the page resource. */
    private final Map<String, String> pages = new HashMap<>();

    private StandInServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
        routes.put("/denza/static/privacy/getFileVersion", this::fileVersion);
        routes.put("/denza/user/login", this::login);
        routes.put("/denza/user/sendSID", this::sendSid);
        routes.put("/denza/user/checkvin", this::checkVin);
        routes.put("/denza/user/vcode", this::vcode);
        routes.put("/denza/user/binding", this::binding);
        routes.put("/denza/user/create", this::create);
        routes.put("/denza/user/resetPwd", this::resetPwd);
        routes.put("/denza/user/sendPwd", this::sendPwd);
        routes.put("/denza/user/changePwd", this::changePwd);
        routes.put("/denza/user/logout", this::logout);
        routes.put("/denza/car/resetCPwd", this::resetControlPin);
        routes.put("/denza/car/verifyCPwd", this::verifyControlPin);
        routes.put("/denza/car/sendCPwd", this::sendControlPin);
        routes.put("/denza/car/info", this::carInfo);
        routes.put("/denza/car/controlstatus", this::controlStatus);
        routes.put("/denza/car/control", this::control);
        routes.put("/denza/car/getControlResult", this::controlResult);
        routes.put("/denza/car/timedcontrol", this::timedControl);
        routes.put("/denza/car/timedControlConfirm", this::confirmHeld);
        routes.put("/denza/car/controlvcode", this::controlVcode);
        routes.put("/denza/car/pwdverity", this::pinCode);
        routes.put("/denza/car/pwdset", this::setPin);
        routes.put("/denza/message/getHomeNotice", this::homeNotices);
        routes.put("/denza/message/viewNotice", this::viewNotice);
        routes.put("/denza/car/contribute", this::contribute);
        pages.put("/denza/static/privacy.html", "privacy");
        ServiceRoutes.add(routes, state, server);
        MessageRoutes.register(routes, state, server);
        DrawerRoutes.add(routes, state, server);
        RecordRoutes.addTo(routes, state);
        DealerRoutes.add(routes);
        StationRoutes.add(routes, state, server);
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

    /** The last code, password or PIN "sent" to this mobile or mail, or null; tests type it as the user would. */
    public String lastSent(String mobileOrMail) {
        return state.lastSent(mobileOrMail);
    }

    /**
     * Takes the pushes queued for the app with this Getui client id (sent as clientId at login),
     * oldest first: each is the transparent payload, JSON the app parses into PushMsgInfo.
     */
    public List<String> takePushes(String clientId) {
        return state.takePushes(clientId);
    }

    /** Creates an unread message for the account of the car with this VIN and pushes it to the app; returns its id. */
    public String newMessage(String vin, String type, String title, String content) {
        return MessageRoutes.newMessage(state, vin, type, title, content);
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
        state.setClientId(user, string(body, "clientId"));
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

    // ---- register: checkvin, vcode, binding, create

    /** reqBody {vin}: the short VIN the user types (the last 8); scode 2030 with the full vin of a car without an account. */
    private Reply checkVin(JsonObject body, String lang, State.Session session) {
        String vin = string(body, "vin");
        JsonObject out = new JsonObject();
        synchronized (state) {
            if (state.userByVin(vin) != null) {
                return Reply.refuse("500", Reply.text(lang, "该车辆已注册账号", "This car already has an account"));
            }
            State.Car car = state.freeCar(vin);
            if (car == null) {
                return Reply.refuse("500", Reply.text(lang, "VIN码不存在", "Unknown VIN"));
            }
            out.addProperty("vin", car.vin);
        }
        return Reply.ok("2030", lang, out);
    }

    /** reqBody {mobile, openId "getvcode1"}: texts a register code to the mobile; scode 1003 with the clientMark of the code. */
    private Reply vcode(JsonObject body, String lang, State.Session session) {
        String mobile = string(body, "mobile");
        if (!mobile.matches("\\d{11}")) {
            return Reply.refuse("500", Reply.text(lang, "手机号格式不正确", "Invalid mobile number"));
        }
        State.Code code = state.newCode(mobile);
        send("SMS", mobile, code.code);
        JsonObject out = new JsonObject();
        out.addProperty("clientMark", code.clientMark);
        return Reply.ok("1003", lang, out);
    }

    /**
     * reqBody {clientMark, vcode, vin (the full VIN from checkvin)}: the code must be the one sent
     * under clientMark, to the mobile on file for the car; scode 1004.
     */
    private Reply binding(JsonObject body, String lang, State.Session session) {
        synchronized (state) {
            State.Car car = state.freeCar(string(body, "vin"));
            if (car == null) {
                return Reply.refuse("500", Reply.text(lang, "VIN码不存在或已注册", "Unknown or already registered VIN"));
            }
            State.Code code = state.code(string(body, "clientMark"));
            if (code == null) {
                return Reply.refuse("500", Reply.text(lang, "请先获取验证码", "Get a verification code first"));
            }
            if (!code.code.equals(string(body, "vcode"))) {
                return Reply.refuse("500", Reply.text(lang, "验证码错误", "Wrong verification code"));
            }
            if (!code.mobile.equals(car.mobile)) {
                return Reply.refuse("500", Reply.text(lang, "该手机号不是车辆登记的手机号",
                        "This mobile is not the one on file for the car"));
            }
            state.bind(code, car);
        }
        return Reply.ok("1004", lang, new JsonObject());
    }

    /** reqBody {user, vin, mail, passWord, clientId}: creates the account for a car that passed binding; scode 1005. */
    private Reply create(JsonObject body, String lang, State.Session session) {
        String name = string(body, "user");
        String password = string(body, "passWord");
        String mail = string(body, "mail");
        if (name.isEmpty() || name.length() > 20 || name.contains(" ")) {
            return Reply.refuse("500", Reply.text(lang, "账号须为1至20个字符且不含空格",
                    "The account must be 1 to 20 characters without spaces"));
        }
        if (password.length() < 6 || password.length() > 20) {
            return Reply.refuse("500", Reply.text(lang, "密码须为6至20个字符", "The password must be 6 to 20 characters"));
        }
        if (!mail.contains("@")) {
            return Reply.refuse("500", Reply.text(lang, "邮箱格式不正确", "Invalid email"));
        }
        synchronized (state) {
            State.Car car = state.freeCar(string(body, "vin"));
            if (car == null) {
                return Reply.refuse("500", Reply.text(lang, "VIN码不存在或已注册", "Unknown or already registered VIN"));
            }
            if (!state.isBound(car)) {
                return Reply.refuse("500", Reply.text(lang, "请先验证车主手机号", "Verify the owner's mobile first"));
            }
            if (state.nameTaken(name)) {
                return Reply.refuse("500", Reply.text(lang, "账号已存在", "This account already exists"));
            }
            state.createUser(car, name, password, mail);
        }
        return Reply.ok("1005", lang, new JsonObject());
    }

    // ---- forgot account password: resetPwd, sendPwd

    /** reqBody {vin (8 or more characters), openid "reset"}: finds the car's account; scode 1007 with its mobile and mail. */
    private Reply resetPwd(JsonObject body, String lang, State.Session session) {
        JsonObject out = new JsonObject();
        synchronized (state) {
            State.User user = state.userByVin(string(body, "vin"));
            if (user == null) {
                return Reply.refuse("500", Reply.text(lang, "未找到该车辆的账号", "No account for this VIN"));
            }
            out.addProperty("mobile", user.mobile);
            out.addProperty("mail", user.mail);
        }
        return Reply.ok("1007", lang, out);
    }

    /**
     * reqBody {vin, mail "1"/"0", openid "send"}: gives the car's account a new password and texts
     * it to the mobile, and for mail "1" mails it too (the app's confirm dialog then names both);
     * scode 1016 with a msg the app toasts.
     */
    private Reply sendPwd(JsonObject body, String lang, State.Session session) {
        String msg;
        synchronized (state) {
            State.User user = state.userByVin(string(body, "vin"));
            if (user == null) {
                return Reply.refuse("500", Reply.text(lang, "未找到该车辆的账号", "No account for this VIN"));
            }
            user.password = state.newSecret();
            msg = sendToOwner(user, "1".equals(string(body, "mail")), user.password, lang,
                    "新密码", "The new password");
        }
        return Reply.okWithMsg("1016", msg, new JsonObject());
    }

    // ---- logged in: changePwd, logout

    /** Header JSESSIONID, reqBody {user, pwd (the old one), newpwd}: changes the session user's password; status 200. */
    private Reply changePwd(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String name = string(body, "user");
        String newPassword = string(body, "newpwd");
        synchronized (state) {
            if (!name.isEmpty() && !name.equals(session.user.user)) {
                return Reply.refuse("500", Reply.text(lang, "账号与登录账号不符", "This is not the logged-in account"));
            }
            if (!session.user.password.equals(string(body, "pwd"))) {
                return Reply.refuse("500", Reply.text(lang, "原密码错误", "Wrong old password"));
            }
            if (newPassword.length() < 6 || newPassword.length() > 20) {
                return Reply.refuse("500", Reply.text(lang, "密码须为6至20个字符", "The password must be 6 to 20 characters"));
            }
            session.user.password = newPassword;
        }
        return Reply.ok(Reply.NO_SCODE, lang, new JsonObject());
    }

    /**
     * /denza/user/logout?clientId=…&vin=… (the query is not read), reqBody {openId "logout"}: ends
     * the session; scode 1017, also for a session already gone, so that the app's logout finishes
     * (on 401 it would log in again).
     */
    private Reply logout(JsonObject body, String lang, State.Session session) {
        if (session != null) {
            state.endSession(session);
        }
        return Reply.ok("1017", lang, new JsonObject());
    }

    // ---- forgot car-control PIN: resetCPwd, verifyCPwd, sendCPwd (reached only when logged in)

    /** Header JSESSIONID, reqBody {vin (8 or more characters)} of the session user's car; scode 2011 with its question index. */
    private Reply resetControlPin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            if (!State.vinMatches(session.user.vin, string(body, "vin"))) {
                return Reply.refuse("500", Reply.text(lang, "VIN码与当前账号的车辆不符", "This VIN is not the car of this account"));
            }
            if (session.user.controlPin == null) {
                return Reply.refuse("500", Reply.text(lang, "该车辆尚未设置控制密码", "No control PIN is set for this car"));
            }
            session.pinQuestionAsked = true;
            session.pinAnswerChecked = false;
            out.addProperty("question", session.user.question);
        }
        return Reply.ok("2011", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody {answer}: the app sends no VIN, so the car is the one of this
     * session's resetCPwd; scode 2012 with the mobile and mail the new PIN can go to.
     */
    private Reply verifyControlPin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            if (!session.pinQuestionAsked) {
                return Reply.refuse("500", Reply.text(lang, "请先输入VIN码", "Enter the VIN first"));
            }
            String answer = session.user.answer;
            if (answer == null || !string(body, "answer").trim().equalsIgnoreCase(answer.trim())) {
                return Reply.refuse("500", Reply.text(lang, "安全问题答案错误", "Wrong answer to the security question"));
            }
            session.pinAnswerChecked = true;
            out.addProperty("mobile", session.user.mobile);
            out.addProperty("mail", session.user.mail);
        }
        return Reply.ok("2012", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody {vin, mail "1"/"0"}: after a right answer in this session, sets a
     * new control PIN and texts it, and for mail "1" mails it too; status 200 with a msg the app toasts.
     */
    private Reply sendControlPin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String msg;
        synchronized (state) {
            State.User user = session.user;
            if (!State.vinMatches(user.vin, string(body, "vin"))) {
                return Reply.refuse("500", Reply.text(lang, "VIN码与当前账号的车辆不符", "This VIN is not the car of this account"));
            }
            if (!session.pinAnswerChecked) {
                return Reply.refuse("500", Reply.text(lang, "请先回答安全问题", "Answer the security question first"));
            }
            user.controlPin = state.newSecret();
            user.controlpwd = 1;
            session.pinQuestionAsked = false;
            session.pinAnswerChecked = false;
            msg = sendToOwner(user, "1".equals(string(body, "mail")), user.controlPin, lang,
                    "新的控制密码", "The new control PIN");
        }
        return Reply.okWithMsg(Reply.NO_SCODE, msg, new JsonObject());
    }

    // ---- home and control: the session user's car (the vin the app sends is not read)

    /** Header JSESSIONID, reqBody SetcarReq {openId "getcar", vin}: scode 1006 with the car status (CarInfoRes). */
    private Reply carInfo(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out;
        synchronized (state) {
            CarState car = state.car(session.user);
            car.settle(System.currentTimeMillis(), session.user.pushes);
            out = car.info();
        }
        return Reply.ok("1006", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody ControlReq {openId "controlstatus", vin}: scode 2009 with ControlRes:
     * charging, A/C, seat heating, both schedules and controlpwd.
     */
    private Reply controlStatus(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out;
        synchronized (state) {
            long now = System.currentTimeMillis();
            CarState car = state.car(session.user);
            car.settle(now, session.user.pushes);
            out = car.controlStatus(now);
            out.addProperty("controlpwd", String.valueOf(session.user.controlpwd));
        }
        return Reply.ok("2009", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody ControlReq {openId "control", vin, pwd (MD5 of the control PIN),
     * controltype, isopen, chargepwd (the charge PIN, checked to start charging), seat, level1,
     * level2, checkElectricity, eventId}: sends the command (see CarState.Command); scode 2002 with
     * {controlID} to poll getControlResult with. With checkElectricity true and the battery below
     * CarState.LOW_BATTERY the command is held instead: status 472, scode 2002, {controlID, eventId};
     * the app re-sends it with that eventId and checkElectricity false, or drops it through
     * timedControlConfirm.
     */
    private Reply control(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String type = string(body, "controltype");
        if (!CarState.isCommand(type)) {
            return Reply.refuse("500", Reply.text(lang, "不支持的控制指令", "Unknown control command"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            Reply refused = checkPin(session.user, string(body, "pwd"), lang);
            if (refused != null) {
                return refused;
            }
            CarState car = state.car(session.user);
            if ("2".equals(type) && "1".equals(string(body, "isopen")) && !car.chargePin.equals(string(body, "chargepwd"))) {
                return Reply.refuse("500", Reply.text(lang, "充电密码错误", "Wrong charge PIN"));
            }
            car.release(string(body, "eventId"));
            if ("true".equals(string(body, "checkElectricity")) && car.battery < CarState.LOW_BATTERY) {
                String eventId = car.hold(body);
                out.addProperty("controlID", eventId);
                out.addProperty("eventId", eventId);
                return Reply.withStatus("472", "2002", Reply.text(lang,
                        "车辆电量低于" + CarState.LOW_BATTERY + "%，是否继续执行？",
                        "The battery is below " + CarState.LOW_BATTERY + "%. Go on anyway?"), out);
            }
            out.addProperty("controlID", car.send(body, System.currentTimeMillis()).id);
        }
        return Reply.ok("2002", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody GetControlResultReq {eventId (the controlID), controlType, vin},
     * posted through HTTPUtils, which takes any HTTP 2xx reply as the result (reading
     * rspBody.content or contentEn) and keeps polling on an HTTP error. Until the command completes
     * (its second poll, or CarState.COMPLETE_MILLIS after it was sent) the reply is HTTP 409 with
     * a please-wait message; then HTTP 200 with rspBody.result "success" and the result text, msg
     * being the text in the request's language. No session (401) and an unknown controlID (404)
     * are HTTP errors too, so that the app does not take them for a result.
     */
    private Reply controlResult(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.httpError(401, Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            CarState.Command c = state.car(session.user).poll(string(body, "eventId"), System.currentTimeMillis(),
                    session.user.pushes);
            if (c == null) {
                return Reply.httpError(404, Reply.text(lang, "未找到该控制指令", "Unknown control command id"));
            }
            if (!c.done) {
                return Reply.httpError(409, Reply.text(lang, "指令执行中，请稍候", "The command is being carried out, please wait"));
            }
            out.addProperty("eventId", c.id);
            out.addProperty("controlType", c.type);
            out.addProperty("result", "success");
            out.addProperty("content", c.resultZh);
            out.addProperty("contentEn", c.resultEn);
        }
        return Reply.okWithMsg(Reply.NO_SCODE, Reply.text(lang, string(out, "content"), string(out, "contentEn")), out);
    }

    /**
     * Header JSESSIONID, reqBody TimeControlReq {openId "timedcontrol", vin, pwd (MD5), controltype
     * "2" charging / "1" A/C, appointment "1" on / "0" off, week, starttime, endtime, chargepwd}:
     * saves the schedule, which controlstatus then shows; scode 2002 with a msg the app toasts and
     * the schedule saved. Turning a schedule on or off needs the control PIN, turning charging on
     * also the charge PIN; a change while it is on may come without them (the app sends them empty
     * or not at all).
     */
    private Reply timedControl(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String type = string(body, "controltype");
        boolean on = "1".equals(string(body, "appointment"));
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.refuse("500", Reply.text(lang, "不支持的预约类型", "Unknown schedule type"));
        }
        JsonObject out;
        synchronized (state) {
            CarState car = state.car(session.user);
            boolean change = on && car.scheduleOn(type);
            String pwd = string(body, "pwd");
            if (!pwd.isEmpty() || !change) {
                Reply refused = checkPin(session.user, pwd, lang);
                if (refused != null) {
                    return refused;
                }
            }
            String chargePwd = string(body, "chargepwd");
            if ("2".equals(type) && on && (!chargePwd.isEmpty() || !change) && !car.chargePin.equals(chargePwd)) {
                return Reply.refuse("500", Reply.text(lang, "充电密码错误", "Wrong charge PIN"));
            }
            out = car.schedule(body);
        }
        String msg = "2".equals(type)
                ? (on ? Reply.text(lang, "预约充电已设置", "The charging schedule is on")
                        : Reply.text(lang, "预约充电已取消", "The charging schedule is off"))
                : (on ? Reply.text(lang, "预约空调已设置", "The A/C schedule is on")
                        : Reply.text(lang, "预约空调已取消", "The A/C schedule is off"));
        return Reply.okWithMsg("2002", msg, out);
    }

    /**
     * Header JSESSIONID, reqBody ExecuteReq {eventId, execute "true"/"false"}: answers a command held
     * for low battery (the 472 of control): "true" sends it (rspBody controlID to poll), "false"
     * drops it; status 200 with a msg.
     */
    private Reply confirmHeld(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String eventId = string(body, "eventId");
        boolean execute = "true".equals(string(body, "execute"));
        JsonObject out = new JsonObject();
        out.addProperty("eventId", eventId);
        out.addProperty("execute", String.valueOf(execute));
        synchronized (state) {
            CarState car = state.car(session.user);
            JsonObject held = car.release(eventId);
            if (held == null) {
                return Reply.refuse("500", Reply.text(lang, "该指令已失效", "This command is no longer waiting"));
            }
            if (execute) {
                out.addProperty("controlID", car.send(held, System.currentTimeMillis()).id);
            }
        }
        return Reply.okWithMsg(Reply.NO_SCODE, execute ? Reply.text(lang, "指令已发送", "The command was sent")
                : Reply.text(lang, "指令已取消", "The command was cancelled"), out);
    }

    // ---- setting the control PIN: controlvcode, pwdverity, pwdset

    /** Header JSESSIONID, reqBody SetcarReq {openId "getvcode", vin}: texts a code to the account's mobile; scode 1003 with {mobile, clientMark}. */
    private Reply controlVcode(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String mobile;
        synchronized (state) {
            mobile = session.user.mobile;
        }
        State.Code code = state.newCode(mobile);
        send("SMS", mobile, code.code);
        JsonObject out = new JsonObject();
        out.addProperty("mobile", mobile);
        out.addProperty("clientMark", code.clientMark);
        return Reply.ok("1003", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody ControlPwdVerity {openId "pwdverity", vin, clientMark, vcode}: the
     * code must be the one controlvcode sent under clientMark to the account's mobile; scode 2003,
     * after which pwdset may set the PIN in this session.
     */
    private Reply pinCode(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        synchronized (state) {
            State.Code code = state.code(string(body, "clientMark"));
            if (code == null || !code.mobile.equals(session.user.mobile)) {
                return Reply.refuse("500", Reply.text(lang, "请先获取验证码", "Get a verification code first"));
            }
            if (!code.code.equals(string(body, "vcode"))) {
                return Reply.refuse("500", Reply.text(lang, "验证码错误", "Wrong verification code"));
            }
            state.useCode(code);
            session.pinCodeChecked = true;
        }
        return Reply.ok("2003", lang, new JsonObject());
    }

    /**
     * Header JSESSIONID, reqBody ControlPwdsetReq {openid "pwdset", vin, question (1 … 10), answer,
     * pwd (6 digits, plain text)}: after pwdverity in this session, sets the control PIN and its
     * security question; controlpwd becomes 1; scode 2004.
     */
    private Reply setPin(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String pin = string(body, "pwd");
        String question = string(body, "question");
        String answer = string(body, "answer").trim();
        if (!pin.matches("\\d{6}")) {
            return Reply.refuse("500", Reply.text(lang, "控制密码须为6位数字", "The control PIN must be 6 digits"));
        }
        if (!question.matches("[1-9]|10")) {
            return Reply.refuse("500", Reply.text(lang, "请选择安全问题", "Choose a security question"));
        }
        if (answer.isEmpty()) {
            return Reply.refuse("500", Reply.text(lang, "请输入安全问题答案", "Enter the answer to the security question"));
        }
        synchronized (state) {
            if (!session.pinCodeChecked) {
                return Reply.refuse("500", Reply.text(lang, "请先验证手机验证码", "Verify the SMS code first"));
            }
            State.User user = session.user;
            user.controlPin = pin;
            user.question = Integer.parseInt(question);
            user.answer = answer;
            user.controlpwd = 1;
            session.pinCodeChecked = false;
        }
        return Reply.ok("2004", lang, new JsonObject());
    }

    // ---- home notices and eco figures

    /** Header JSESSIONID, reqBody MainMsgReq {user}: scode 2029 with notices[] {id, title, content}: the unread home notices, in the request's language. */
    private Reply homeNotices(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonArray notices = new JsonArray();
        synchronized (state) {
            if (session.user.homeNotices != null) {
                for (State.Notice n : session.user.homeNotices) {
                    if (!n.read) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", n.id);
                        o.addProperty("title", Reply.text(lang, n.title, n.titleEn));
                        o.addProperty("content", Reply.text(lang, n.content, n.contentEn));
                        notices.add(o);
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("notices", notices);
        return Reply.ok("2029", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody MainMsgFeedbReq or MsgNoticeLookReq {user, noticeId}: marks the
     * home notice with this id read (hasHomeMessage becomes "0" once none is unread); scode 1015
     * with IsReadMsg {hasNewMessage}. Any other id is a message's: MessageRoutes.read marks it read.
     */
    private Reply viewNotice(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String id = string(body, "noticeId");
        JsonObject out = new JsonObject();
        synchronized (state) {
            State.User user = session.user;
            boolean unread = false;
            if (user.homeNotices != null) {
                for (State.Notice n : user.homeNotices) {
                    if (n.id.equals(id)) {
                        n.read = true;
                    }
                    unread |= !n.read;
                }
            }
            user.hasHomeMessage = unread ? "1" : "0";
            MessageRoutes.read(user, id);
            out.addProperty("hasNewMessage", user.hasNewMessage);
        }
        return Reply.ok("1015", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody CarContributeReq {vin}, posted through HTTPUtils: rspBody {mileage,
     * emission (tons of CO2 saved), trees} as display text from the car's odometer; scode 2016.
     */
    private Reply contribute(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out;
        synchronized (state) {
            out = state.car(session.user).contribute();
        }
        return Reply.ok("2016", lang, out);
    }

    /** Null if md5 is the MD5 of the user's control PIN (as Tool.pwdToMD5 sends it), else the refusal. Call inside synchronized (state). */
    private static Reply checkPin(State.User user, String md5, String lang) {
        if (user.controlPin == null) {
            return Reply.refuse("500", Reply.text(lang, "请先设置控制密码", "Set a control PIN first"));
        }
        if (!md5(user.controlPin).equalsIgnoreCase(md5)) {
            return Reply.refuse("500", Reply.text(lang, "控制密码错误", "Wrong control PIN"));
        }
        return null;
    }

    /** The MD5 of the text in lower-case hex. */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sending

    /**
     * Sends a new password or PIN to the user's mobile, and to the mail too if byMail and the user
     * has one; returns the msg saying where it went. Call inside synchronized (state).
     */
    private String sendToOwner(State.User user, boolean byMail, String secret, String lang, String whatZh, String whatEn) {
        send("SMS", user.mobile, secret);
        String masked = mask(user.mobile);
        if (byMail && user.mail != null && !user.mail.isEmpty()) {
            send("mail", user.mail, secret);
            return Reply.text(lang, whatZh + "已发送至手机 " + masked + " 和邮箱 " + user.mail,
                    whatEn + " was sent to mobile " + masked + " and to " + user.mail);
        }
        return Reply.text(lang, whatZh + "已发送至手机 " + masked, whatEn + " was sent to mobile " + masked);
    }

    /** "Sends" a text: the stand-in has no phone or mail, so it prints it and keeps it for lastSent. */
    private void send(String channel, String to, String text) {
        state.recordSent(to, text);
        System.out.println("[stand-in " + channel + "] to " + to + ": " + text);
    }

    /** The mobile as the app shows it: "13800000000" becomes "138****0000". */
    private static String mask(String mobile) {
        return mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
    }

    // ---- plumbing

    /** The route is found by the path alone: a query such as logout's ?clientId=…&vin=… is not part of it. */
    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String page = pages.get(path);
            if (page != null) {
                String suffix = "en".equals(query(exchange.getRequestURI(), "lang")) ? "_en" : "";
                respond(exchange, 200, "text/html; charset=UTF-8", resource("/standin/" + page + suffix + ".html"));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject request = parse(readAll(exchange.getRequestBody()));
            JsonObject header = object(request, "reqHeader");
            String lang = header.has("lang") ? string(header, "lang") : "zh_cn";
            State.Session session = state.session(exchange.getRequestHeaders().getFirst("JSESSIONID"));
            Reply reply = handler.handle(object(request, "reqBody"), lang, session);
            respond(exchange, reply.httpStatus, "application/json; charset=UTF-8", GSON.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // A request the stand-in cannot read; shown as HTTP 500 so a test sees it fail.
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, int httpStatus, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpStatus, out.length);
        exchange.getResponseBody().write(out);
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A resource on the class path, as bytes. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the class path");
            }
            return readBytes(in);
        }
    }

    /** The value of a query parameter, or "" if the URI has none such. */
    private static String query(URI uri, String name) {
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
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
