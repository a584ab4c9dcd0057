/*
 * The service tab's part of the stand-in for the car-service server, for tests and local runs:
 * maintenance info, past maintenance records, booking photos and service bookings, kept per user
 * (by account name) and seeded from /standin/services.json. The photos (seeded and uploaded) are
 * also served, without a session, on the image host's path /denza/app/obtainImage?id=… (the app's
 * denza.imageUrl setting points that host at this server). Outlet names come from the dealer list
 * /standin/dealers.json that /denza/message/dealer answers from.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ServiceRoutes {

    /** A service is due this many km or days after the last one, whichever comes first. */
    static final int INTERVAL_KM = 10000;
    static final int INTERVAL_DAYS = 365;
    /** The image host's path the app loads booking photos from. */
    static final String IMAGE_PATH = "/denza/app/obtainImage";

    /** One past maintenance; the field names are the keys in services.json and in the 1020 record. */
    static final class Record {
        /** yyyyMMdd, the form the app shows lastDate from. */
        String date;
        String dealer;
        /** km at the service. */
        String mileage;
        /** "1" service A, "2" service B, "3" A+B. */
        String basis;
        /** Additional items, separated by "、". */
        String annex;
    }

    /** One service booking; the field names are the keys in services.json and in the 1022 record. */
    static final class Booking {
        String id;
        String dealer;
        String date;
        String time;
        /** "1" repair, "2" service, "3" both. */
        String type;
        String tel;
        String remark;
        /** Photo ids, separated by ",". */
        String picId;
    }

    /** One user's service data; the field names are the keys under users in services.json. */
    static final class Account {
        /** The suggested next service: basis as in Record, annex its additional items. */
        String basis = "";
        String annex = "";
        /** Newest first. */
        List<Record> records = new ArrayList<>();
        /** Newest first. */
        List<Booking> bookings = new ArrayList<>();
        /** Photos by id, the JPEG in Base64 (as the app uploads it): the seed's and the uploaded ones, kept until deleted. */
        Map<String, String> photos = new LinkedHashMap<>();
    }

    /** The shape of services.json. */
    private static final class Seed {
        Map<String, Account> users;
    }

    private final State state;
    /** By account name; a user the seed leaves out gets an empty account on first use. */
    private final Map<String, Account> accounts = new HashMap<>();
    private int nextId = 10001;

    private ServiceRoutes(State state, Seed seed) {
        this.state = state;
        if (seed.users != null) {
            for (Map.Entry<String, Account> e : seed.users.entrySet()) {
                Account a = e.getValue();
                if (a.photos == null) {
                    a.photos = new LinkedHashMap<>();
                }
                if (a.records == null) {
                    a.records = new ArrayList<>();
                }
                if (a.bookings == null) {
                    a.bookings = new ArrayList<>();
                }
                accounts.put(e.getKey(), a);
            }
        }
    }

    /** Adds the service routes to the stand-in's route map, and the photo path to its HTTP server. */
    static void add(Map<String, StandInServer.Handler> routes, State state, HttpServer server) {
        ServiceRoutes r = new ServiceRoutes(state, new Gson().fromJson(read("/standin/services.json"), Seed.class));
        routes.put("/denza/car/maintenanceinfo", r::maintenanceInfo);
        routes.put("/denza/car/getRecord", r::records);
        routes.put("/denza/car/addpic", r::addPic);
        routes.put("/denza/car/delpic", r::deletePic);
        routes.put("/denza/car/appointment", r::book);
        routes.put("/denza/car/getAppointment", r::bookings);
        routes.put("/denza/car/deleteAppointment", r::deleteBookings);
        server.createContext(IMAGE_PATH, r::servePhoto);
    }

    // ---- endpoints (header JSESSIONID; the vin the app sends is not read: the session user's car)

    /**
     * reqBody SetcarReq {openId "getcarkipp", vin}: scode 1009 with CarKipRes {lastDate (yyyyMMdd),
     * allTimes, basis, annex, mileage, days}: the last service and the count from the records, the
     * suggested service from the seed, and km and days until the next one is due (INTERVAL_KM or
     * INTERVAL_DAYS after the last service, from the car's odometer and today; 0 once due). With no
     * records every field is "" (the app shows "--").
     */
    private Reply maintenanceInfo(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            Account a = account(session.user);
            String lastDate = "";
            String allTimes = "";
            String mileage = "";
            String days = "";
            if (!a.records.isEmpty()) {
                Record last = a.records.get(0);
                lastDate = last.date;
                allTimes = String.valueOf(a.records.size());
                int odometer = state.car(session.user).odometer;
                mileage = String.valueOf(Math.max(0, Integer.parseInt(last.mileage) + INTERVAL_KM - odometer));
                days = String.valueOf(Math.max(0, INTERVAL_DAYS - daysSince(last.date)));
            }
            out.addProperty("lastDate", lastDate);
            out.addProperty("allTimes", allTimes);
            out.addProperty("basis", a.records.isEmpty() ? "" : a.basis);
            out.addProperty("annex", a.records.isEmpty() ? "" : a.annex);
            out.addProperty("mileage", mileage);
            out.addProperty("days", days);
        }
        return Reply.ok("1009", lang, out);
    }

    /** reqBody ServiceListReq {vin, page (from 0), limit}: scode 1020 with record[] {dealer, mileage, basis, annex, date}, newest first; past the end an empty record[]. */
    private Reply records(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            out.add("record", page(account(session.user).records, body));
        }
        return Reply.ok("1020", lang, out);
    }

    /** reqBody AddPicReq {vin, pic (the JPEG in Base64)}: keeps the photo; scode 2025 with {picId}. */
    private Reply addPic(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String pic = string(body, "pic");
        if (jpeg(pic).length == 0) {
            return Reply.refuse("500", Reply.text(lang, "图片内容为空或格式错误", "The picture is empty or unreadable"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            String id = String.valueOf(nextId++);
            account(session.user).photos.put(id, pic);
            out.addProperty("picId", id);
        }
        return Reply.ok("2025", lang, out);
    }

    /** reqBody DeletePic {id}: deletes the user's photo; scode 2031. */
    private Reply deletePic(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        synchronized (state) {
            if (account(session.user).photos.remove(string(body, "id")) == null) {
                return Reply.refuse("500", Reply.text(lang, "图片不存在", "No such picture"));
            }
        }
        return Reply.ok("2031", lang, new JsonObject());
    }

    /**
     * reqBody AppointmentReq {vin, serviceid (the outlet's id in the dealer list), type "1" … "3",
     * date, time, tel, name, mark, picId (the user's photo ids, "a,b")}: books the service, listed
     * first by getAppointment from then on; scode 1010.
     */
    private Reply book(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String dealer = dealerName(string(body, "serviceid"), lang);
        if (dealer == null) {
            return Reply.refuse("500", Reply.text(lang, "服务网点不存在", "Unknown service outlet"));
        }
        if (!string(body, "type").matches("[123]")) {
            return Reply.refuse("500", Reply.text(lang, "请选择服务内容", "Choose the service"));
        }
        if (string(body, "date").isEmpty() || string(body, "time").isEmpty()) {
            return Reply.refuse("500", Reply.text(lang, "请选择预约日期和时间", "Choose the date and time"));
        }
        if (!string(body, "tel").matches("1\\d{10}")) {
            return Reply.refuse("500", Reply.text(lang, "请输入正确的手机号", "Enter a valid mobile number"));
        }
        Booking b = new Booking();
        b.dealer = dealer;
        b.date = string(body, "date");
        b.time = string(body, "time");
        b.type = string(body, "type");
        b.tel = string(body, "tel");
        b.remark = string(body, "mark");
        b.picId = string(body, "picId");
        synchronized (state) {
            Account a = account(session.user);
            for (String id : b.picId.isEmpty() ? new String[0] : b.picId.split(",")) {
                if (!a.photos.containsKey(id)) {
                    return Reply.refuse("500", Reply.text(lang, "图片不存在", "No such picture"));
                }
            }
            b.id = String.valueOf(nextId++);
            a.bookings.add(0, b);
        }
        return Reply.ok("1010", lang, new JsonObject());
    }

    /** reqBody BookServiceRecordReq {vin, page (from 0), limit}: scode 1022 with record[] {id, dealer, date, time, type, tel, remark, picId}, newest first. */
    private Reply bookings(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonObject out = new JsonObject();
        synchronized (state) {
            out.add("record", page(account(session.user).bookings, body));
        }
        return Reply.ok("1022", lang, out);
    }

    /** reqBody DeleteBookServiceRecordReq {appointments: [ids]}: deletes the user's bookings with these ids (all or none); scode 1021. */
    private Reply deleteBookings(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        JsonElement ids = body.get("appointments");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.refuse("500", Reply.text(lang, "请选择要删除的预约", "Choose the bookings to delete"));
        }
        synchronized (state) {
            List<Booking> bookings = account(session.user).bookings;
            List<Booking> gone = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                Booking found = null;
                for (Booking b : bookings) {
                    if (b.id.equals(id.getAsString())) {
                        found = b;
                    }
                }
                if (found == null) {
                    return Reply.refuse("500", Reply.text(lang, "预约记录不存在", "No such booking"));
                }
                gone.add(found);
            }
            bookings.removeAll(gone);
        }
        return Reply.ok("1021", lang, new JsonObject());
    }

    /** GET IMAGE_PATH?id=…: the uploaded photo as image/jpeg, 404 if no user has it. */
    private void servePhoto(HttpExchange exchange) throws IOException {
        try {
            String id = "";
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("id=")) {
                        id = pair.substring(3);
                    }
                }
            }
            byte[] jpeg = new byte[0];
            synchronized (state) {
                for (Account a : accounts.values()) {
                    if (a.photos.containsKey(id)) {
                        jpeg = jpeg(a.photos.get(id));
                    }
                }
            }
            if (jpeg.length == 0) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
        } finally {
            exchange.close();
        }
    }

    // ---- plumbing

    /** The user's account, an empty one for a user the seed leaves out. Call inside synchronized (state). */
    private Account account(State.User user) {
        Account a = accounts.get(user.user);
        if (a == null) {
            a = new Account();
            accounts.put(user.user, a);
        }
        return a;
    }

    /** The page of the list that body's page (from 0) and limit ask for, as JSON; empty past the end. */
    private static JsonArray page(List<?> all, JsonObject body) {
        int limit = Math.max(1, integer(body, "limit", 10));
        int from = Math.max(0, integer(body, "page", 0)) * limit;
        JsonArray out = new JsonArray();
        Gson gson = new Gson();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            out.add(gson.toJsonTree(all.get(i)));
        }
        return out;
    }

    /** Whole days from the yyyyMMdd date to today. */
    private static long daysSince(String yyyyMMdd) {
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(yyyyMMdd);
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
        } catch (ParseException e) {
            throw new IllegalStateException("services.json: bad date " + yyyyMMdd, e);
        }
    }

    /** The bytes of a Base64 picture, none if it is not Base64. */
    private static byte[] jpeg(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /**
     * The name of the outlet with this id in /standin/dealers.json (found wherever it is nested):
     * dealerNameEn for an English request if it has one, else dealerName; null if there is none.
     */
    static String dealerName(String id, String lang) {
        if (id.isEmpty() || ServiceRoutes.class.getResource("/standin/dealers.json") == null) {
            return null;
        }
        JsonObject dealer = find(JsonParser.parseString(read("/standin/dealers.json")), id);
        if (dealer == null) {
            return null;
        }
        return Reply.text(lang, string(dealer, "dealerName"),
                dealer.has("dealerNameEn") ? string(dealer, "dealerNameEn") : string(dealer, "dealerName"));
    }

    private static JsonObject find(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject found = find(item, id);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(string(o, "id")) && o.has("dealerName")) {
                return o;
            }
            for (Map.Entry<String, JsonElement> member : o.entrySet()) {
                JsonObject found = find(member.getValue(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String read(String resource) {
        InputStream in = ServiceRoutes.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException(resource + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The member as a string, or "" if it is missing, null or not a plain value. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** The member as an int, or the default if it is missing or not a number. */
    private static int integer(JsonObject parent, String name, int otherwise) {
        try {
            return Integer.parseInt(string(parent, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
