/*
 * Dealers and the car's position of the stand-in for the car-service server, for tests and local
 * runs. Both come from /standin/dealers.json:
 *
 * - carPositions: the last position each car reported, by the VIN of the account; a car the file
 *   does not name stands at defaultCarPosition.
 * - dealers: each with its names in Chinese and English (dealerName/dealerNameEn,
 *   businessAddress/businessAddressEn) and its region in both (province/provinceEn, city/cityEn,
 *   district/districtEn, as the app's area list assets/area.json names them). /message/dealer
 *   filters them: each of pname, cname, dname that is not empty must equal the dealer's region
 *   name in either language (ignoring case and surrounding blanks), and a key that is not empty
 *   must be part of the dealer's name or address in either language (ignoring case). The reply
 *   gives name and address in the request's language.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DealerRoutes {

    /** A position; the field names are the keys in dealers.json. */
    static final class Position {
        String vin;
        double lat;
        double lng;
    }

    /** A dealer; the field names are the keys in dealers.json. */
    static final class Dealer {
        String id;
        String dealerName;
        String dealerNameEn;
        String tel;
        String businessAddress;
        String businessAddressEn;
        String province;
        String provinceEn;
        String city;
        String cityEn;
        String district;
        String districtEn;
        double latitude;
        double longitude;
        /** "1" recommended, "0" not. */
        String recommend;
    }

    /** The shape of dealers.json. */
    private static final class Seed {
        List<Position> carPositions;
        Position defaultCarPosition;
        List<Dealer> dealers;
    }

    private final Seed seed;

    private DealerRoutes(Seed seed) {
        this.seed = seed;
    }

    /** Adds /denza/car/lastposition and /denza/message/dealer, with the data of /standin/dealers.json. */
    static void add(Map<String, StandInServer.Handler> routes) {
        DealerRoutes dealers = new DealerRoutes(readSeed());
        routes.put("/denza/car/lastposition", dealers::lastPosition);
        routes.put("/denza/message/dealer", dealers::dealers);
    }

    private static Seed readSeed() {
        InputStream in = DealerRoutes.class.getResourceAsStream("/standin/dealers.json");
        if (in == null) {
            throw new IllegalStateException("/standin/dealers.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            if (seed.carPositions == null) {
                seed.carPositions = new ArrayList<>();
            }
            if (seed.dealers == null) {
                seed.dealers = new ArrayList<>();
            }
            return seed;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Header JSESSIONID, reqBody SetcarReq {openId "getcaradrr", vin}: the last position of the
     * session user's car; scode 1008 with longitude and latitude as text.
     */
    private Reply lastPosition(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        // an account's VIN never changes, so it is read without the state's lock
        String vin = session.user.vin;
        Position position = seed.defaultCarPosition;
        for (Position p : seed.carPositions) {
            if (p.vin.equalsIgnoreCase(vin)) {
                position = p;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("longitude", String.valueOf(position.lng));
        out.addProperty("latitude", String.valueOf(position.lat));
        return Reply.ok("1008", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody DealerReq {pname, cname, dname, key}: the dealers that match (see
     * the top of this file); scode 2023 with num (text) and dealers[] {id, dealerName, tel,
     * businessAddress, latitude, longitude (text), recommend}.
     */
    private Reply dealers(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String pname = string(body, "pname");
        String cname = string(body, "cname");
        String dname = string(body, "dname");
        String key = string(body, "key").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Dealer d : seed.dealers) {
            if (!region(pname, d.province, d.provinceEn) || !region(cname, d.city, d.cityEn)
                    || !region(dname, d.district, d.districtEn)) {
                continue;
            }
            if (!key.isEmpty() && !contains(key, d.dealerName, d.dealerNameEn, d.businessAddress, d.businessAddressEn)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("dealerName", Reply.text(lang, d.dealerName, d.dealerNameEn));
            o.addProperty("tel", d.tel);
            o.addProperty("businessAddress", Reply.text(lang, d.businessAddress, d.businessAddressEn));
            o.addProperty("latitude", String.valueOf(d.latitude));
            o.addProperty("longitude", String.valueOf(d.longitude));
            o.addProperty("recommend", d.recommend);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", String.valueOf(list.size()));
        out.add("dealers", list);
        return Reply.ok("2023", lang, out);
    }

    /** Whether a region filter lets the dealer through: an empty filter, or its name in either language. */
    private static boolean region(String filter, String name, String nameEn) {
        String f = filter.trim();
        return f.isEmpty() || f.equalsIgnoreCase(name) || f.equalsIgnoreCase(nameEn);
    }

    /** Whether the lower-case key is part of any of the texts, ignoring case. */
    private static boolean contains(String key, String... texts) {
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
