/*
 * Trip, charge and driving records of the stand-in for the car-service server, for tests and local
 * runs. Each account's car keeps its trips (points with time, lat/lng and speed) and its charges,
 * read from /standin/records.json by the VIN of the account (a car the file does not name has
 * none). Every figure the routes answer is computed from those points (see Figures below):
 *
 * - distance: the sum of the great-circle distances between the points, in km (earth radius
 *   6378.137 km, as the app's GPSUtils); duration: last point time minus first, in minutes.
 * - Between two points, a = change of speed / time, in km/h per second. a > 1.2 is a hard
 *   acceleration, a < -1.2 a hard deceleration. A start (speed 0, then moving) or a stop (moving,
 *   then 0) is good unless it is hard. A bend is a point where the heading turns by 30° or more:
 *   good at 40 km/h or less, bad above; one turning 60° or more above 30 km/h is a hard turn, one
 *   above 60 km/h a high-speed turn.
 * - Scores, 0 … 20 each (the app's radar reaches its rim at 20); goal is their sum (0 … 100):
 *   economic = 20 × (time at 30 … 90 km/h + half the time at 5 … 30 km/h) / driving time (the time
 *   of an interval counts at the speed of its end point, as the app's energy chart counts it);
 *   smooth = 20 − 10 × standard deviation of a while moving; safety = 20 − 3 per hard acceleration,
 *   deceleration, hard turn or high-speed turn; command = 20 × good / (good + bad) starts, stops and
 *   bends (20 with none); prejudgment = 20 × distance at steady speed (|a| < 0.1) or gliding
 *   (−1 < a < −0.1) / distance, the thresholds of the app's prognosis chart. Each is rounded and
 *   kept within 0 … 20.
 * - A week's scores (Monday to Sunday) are the means of its trips' scores, rounded; its goal is
 *   their sum. The history lists the weeks with trips, newest first, in pages: page 0 is the first
 *   (as the history screen counts), limit rows each.
 * - Average mileage: all km / days with trips; the histogram is the km of each of the seven days
 *   ending with the day of the last trip.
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
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class RecordRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final double EARTH_RADIUS = 6378.137;
    private static final double HARD = 1.2;

    /** One point of a trip; the field names are the keys in records.json. */
    static final class Point {
        /** "yyyy-MM-dd HH:mm:ss". */
        String time;
        double lat;
        double lng;
        /** km/h. */
        double speed;
    }

    /** One trip; the field names are the keys in records.json. */
    static final class Trip {
        String id;
        String start;
        String startEn;
        String end;
        String endEn;
        List<Point> points;
    }

    /** One charge; the field names are the keys in records.json. */
    static final class Charge {
        String name;
        String nameEn;
        /** "0" a brand charger, "1" a public one. */
        String type;
        String desc;
        String descEn;
        double lat;
        double lng;
        /** "yyyy-MM-dd HH:mm:ss". */
        String start;
        String end;
        /** kWh. */
        double energy;
    }

    /** The records of one car; the field names are the keys in records.json. */
    static final class Car {
        String vin;
        List<Trip> trips;
        List<Charge> charges;
    }

    /** The shape of records.json. */
    private static final class Seed {
        List<Car> cars;
    }

    private final State state;
    private final Map<String, Car> cars = new HashMap<>();

    private RecordRoutes(State state, Seed seed) {
        this.state = state;
        if (seed.cars != null) {
            for (Car car : seed.cars) {
                if (car.trips == null) {
                    car.trips = new ArrayList<>();
                }
                if (car.charges == null) {
                    car.charges = new ArrayList<>();
                }
                cars.put(car.vin, car);
            }
        }
    }

    /** Adds the record routes, with records fresh from /standin/records.json. */
    static void addTo(Map<String, StandInServer.Handler> routes, State state) {
        RecordRoutes records = new RecordRoutes(state, load());
        routes.put("/denza/car/logbook", records::logbook);
        routes.put("/denza/car/logbooksingle", records::logbookSingle);
        routes.put("/denza/car/logbookDay", records::logbookDay);
        routes.put("/denza/car/chargerlog", records::chargerlog);
        routes.put("/denza/car/getDrivebehaviorRecord", records::weeklyScores);
        routes.put("/denza/car/getAverageMileage", records::averageMileage);
    }

    private static Seed load() {
        InputStream in = RecordRoutes.class.getResourceAsStream("/standin/records.json");
        if (in == null) {
            throw new IllegalStateException("/standin/records.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- endpoints

    /**
     * Header JSESSIONID, reqBody LogbookReq {}: the car's trips by day, newest first; scode 2018
     * with LogbookRes {logbooksum, results[{date, results[LogbookLine {logid, startDesc, endDesc,
     * startime, endtime ("HH:mm"), distance (km, one decimal), time (minutes), score}]}]}.
     */
    private Reply logbook(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        List<Trip> trips = newestFirst(car(session).trips);
        Map<String, JsonArray> days = new TreeMap<>(Collections.<String>reverseOrder());
        for (Trip trip : trips) {
            JsonObject line = new JsonObject();
            Figures f = new Figures(trip);
            line.addProperty("logid", trip.id);
            line.addProperty("startDesc", Reply.text(lang, trip.start, trip.startEn));
            line.addProperty("endDesc", Reply.text(lang, trip.end, trip.endEn));
            line.addProperty("startime", f.start.format(HOUR_MINUTE));
            line.addProperty("endtime", f.end.format(HOUR_MINUTE));
            line.addProperty("distance", km(f.km));
            line.addProperty("time", String.valueOf(f.minutes));
            line.addProperty("score", String.valueOf(f.goal));
            String date = f.start.toLocalDate().toString();
            if (!days.containsKey(date)) {
                days.put(date, new JsonArray());
            }
            days.get(date).add(line);
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", day.getKey());
            o.add("results", day.getValue());
            results.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("logbooksum", trips.size());
        out.add("results", results);
        return Reply.ok("2018", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody LogbooksingleReq {vin, id}: one trip of the car with its points
     * and scores; scode 2019 with LogbooksingleRes (results[{latitude, longitude, date, velocity}],
     * the scores, the good/bad starts, stops and bends, the counts of hard events).
     */
    private Reply logbookSingle(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        Trip trip = trip(session, string(body, "id"));
        if (trip == null) {
            return Reply.refuse("500", Reply.text(lang, "行程不存在", "No such trip"));
        }
        Figures f = new Figures(trip);
        JsonArray points = new JsonArray();
        for (Point p : trip.points) {
            JsonObject o = new JsonObject();
            o.addProperty("latitude", String.valueOf(p.lat));
            o.addProperty("longitude", String.valueOf(p.lng));
            o.addProperty("date", p.time);
            o.addProperty("velocity", p.speed);
            points.add(o);
        }
        Point first = trip.points.get(0);
        Point last = trip.points.get(trip.points.size() - 1);
        JsonObject out = new JsonObject();
        out.add("results", points);
        out.addProperty("logid", trip.id);
        out.addProperty("startLatitude", String.valueOf(first.lat));
        out.addProperty("startLongitude", String.valueOf(first.lng));
        out.addProperty("endLatitude", String.valueOf(last.lat));
        out.addProperty("endLongitude", String.valueOf(last.lng));
        out.addProperty("startime", first.time);
        out.addProperty("endtime", last.time);
        out.addProperty("startDesc", Reply.text(lang, trip.start, trip.startEn));
        out.addProperty("endDesc", Reply.text(lang, trip.end, trip.endEn));
        out.addProperty("time", String.valueOf(f.minutes));
        out.addProperty("distance", km(f.km));
        out.addProperty("economic", f.economic);
        out.addProperty("smooth", f.smooth);
        out.addProperty("safety", f.safety);
        out.addProperty("command", f.command);
        out.addProperty("prejudgment", f.prejudgment);
        out.addProperty("goal", f.goal);
        out.addProperty("goodStart", f.goodStart);
        out.addProperty("badStart", f.badStart);
        out.addProperty("goodStop", f.goodStop);
        out.addProperty("badStop", f.badStop);
        out.addProperty("goodBend", f.goodBend);
        out.addProperty("badBend", f.badBend);
        out.addProperty("acceleratenum", String.valueOf(f.accelerations));
        out.addProperty("deceleratenum", String.valueOf(f.decelerations));
        out.addProperty("hardturnnum", String.valueOf(f.hardTurns));
        out.addProperty("highspeedturnnum", String.valueOf(f.highSpeedTurns));
        return Reply.ok("2019", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody LogbookDayReq {vin, date "yyyy-MM-dd"}: the trips of that day with
     * their points; scode 2020 with LogbookDayRes {logbooksum, results[{date, logbooksum,
     * trips[{logid, startime, endtime, distance, locations[{latitude, longitude}]}]}]}.
     */
    private Reply logbookDay(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        String date = string(body, "date");
        JsonArray trips = new JsonArray();
        for (Trip trip : newestFirst(car(session).trips)) {
            Figures f = new Figures(trip);
            if (!f.start.toLocalDate().toString().equals(date)) {
                continue;
            }
            JsonArray locations = new JsonArray();
            for (Point p : trip.points) {
                JsonObject o = new JsonObject();
                o.addProperty("latitude", String.valueOf(p.lat));
                o.addProperty("longitude", String.valueOf(p.lng));
                locations.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("logid", trip.id);
            o.addProperty("startime", f.start.format(HOUR_MINUTE));
            o.addProperty("endtime", f.end.format(HOUR_MINUTE));
            o.addProperty("distance", km(f.km));
            o.add("locations", locations);
            trips.add(o);
        }
        JsonObject day = new JsonObject();
        day.addProperty("date", date);
        day.addProperty("logbooksum", String.valueOf(trips.size()));
        day.add("trips", trips);
        JsonArray results = new JsonArray();
        results.add(day);
        JsonObject out = new JsonObject();
        out.addProperty("logbooksum", String.valueOf(trips.size()));
        out.add("results", results);
        return Reply.ok("2020", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody ChargerlogReq {vin}: the car's charges by day, newest first; scode
     * 2021 with ChargerlogRes {results[{date, results[{name, type, desc, latitude, longitude,
     * starttime, endtime ("HH:mm"), time (minutes), energy (kWh)}]}]}.
     */
    private Reply chargerlog(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        List<Charge> charges = new ArrayList<>(car(session).charges);
        Collections.sort(charges, (a, b) -> b.start.compareTo(a.start));
        Map<String, JsonArray> days = new TreeMap<>(Collections.<String>reverseOrder());
        for (Charge c : charges) {
            LocalDateTime start = LocalDateTime.parse(c.start, TIME);
            LocalDateTime end = LocalDateTime.parse(c.end, TIME);
            JsonObject o = new JsonObject();
            o.addProperty("name", Reply.text(lang, c.name, c.nameEn));
            o.addProperty("type", c.type);
            o.addProperty("desc", Reply.text(lang, c.desc, c.descEn));
            o.addProperty("latitude", String.valueOf(c.lat));
            o.addProperty("longitude", String.valueOf(c.lng));
            o.addProperty("starttime", start.format(HOUR_MINUTE));
            o.addProperty("endtime", end.format(HOUR_MINUTE));
            o.addProperty("time", String.valueOf(Duration.between(start, end).toMinutes()));
            o.addProperty("energy", String.valueOf(c.energy));
            String date = start.toLocalDate().toString();
            if (!days.containsKey(date)) {
                days.put(date, new JsonArray());
            }
            days.get(date).add(o);
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", day.getKey());
            o.add("results", day.getValue());
            results.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return Reply.ok("2021", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody DrivebehaviorRecordReq {vin, page, limit}: one page of the weekly
     * scores, newest week first (page 0 is the first); scode 2026 with DrivebehaviorRecordRes
     * {record[{monDate, sunDate ("yyyy-MM-dd"), goal, economic, smooth, safety, prejudgment,
     * command}]}, all text. A page past the last is empty.
     */
    private Reply weeklyScores(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        int page = number(body, "page", 0);
        int limit = number(body, "limit", 10);
        Map<LocalDate, List<Figures>> weeks = new TreeMap<>(Collections.<LocalDate>reverseOrder());
        for (Trip trip : car(session).trips) {
            Figures f = new Figures(trip);
            LocalDate monday = f.start.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            if (!weeks.containsKey(monday)) {
                weeks.put(monday, new ArrayList<Figures>());
            }
            weeks.get(monday).add(f);
        }
        List<LocalDate> mondays = new ArrayList<>(weeks.keySet());
        JsonArray record = new JsonArray();
        for (int i = page * limit; i >= 0 && i < mondays.size() && i < (page + 1) * limit; i++) {
            List<Figures> week = weeks.get(mondays.get(i));
            int economic = 0, smooth = 0, safety = 0, prejudgment = 0, command = 0;
            for (Figures f : week) {
                economic += f.economic;
                smooth += f.smooth;
                safety += f.safety;
                prejudgment += f.prejudgment;
                command += f.command;
            }
            economic = Math.round((float) economic / week.size());
            smooth = Math.round((float) smooth / week.size());
            safety = Math.round((float) safety / week.size());
            prejudgment = Math.round((float) prejudgment / week.size());
            command = Math.round((float) command / week.size());
            JsonObject o = new JsonObject();
            o.addProperty("monDate", mondays.get(i).toString());
            o.addProperty("sunDate", mondays.get(i).plusDays(6).toString());
            o.addProperty("goal", String.valueOf(economic + smooth + safety + prejudgment + command));
            o.addProperty("economic", String.valueOf(economic));
            o.addProperty("smooth", String.valueOf(smooth));
            o.addProperty("safety", String.valueOf(safety));
            o.addProperty("prejudgment", String.valueOf(prejudgment));
            o.addProperty("command", String.valueOf(command));
            record.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("record", record);
        return Reply.ok("2026", lang, out);
    }

    /**
     * Header JSESSIONID, reqBody AverageKmReq {vin}: scode 2028 with AverageKmRes {average, allMileage
     * ("12.3km"), allTime ("1.5h"), dates[7] (day of the month: "4日" / "4th"), mileages[7] (whole
     * km)}: the km per day with trips, all km and hours, and the km of the seven days ending with
     * the day of the last trip. A car without trips gets average "" and no dates or mileages.
     */
    private Reply averageMileage(JsonObject body, String lang, State.Session session) {
        if (session == null) {
            return Reply.refuse("401", Reply.text(lang, "用户未登录", "Not logged in"));
        }
        TreeMap<LocalDate, Double> kmByDay = new TreeMap<>();
        double km = 0;
        long minutes = 0;
        for (Trip trip : car(session).trips) {
            Figures f = new Figures(trip);
            LocalDate day = f.start.toLocalDate();
            kmByDay.put(day, (kmByDay.containsKey(day) ? kmByDay.get(day) : 0) + f.km);
            km += f.km;
            minutes += f.minutes;
        }
        JsonObject out = new JsonObject();
        out.addProperty("average", kmByDay.isEmpty() ? "" : km(km / kmByDay.size()) + "km");
        out.addProperty("allMileage", km(km) + "km");
        out.addProperty("allTime", String.format(Locale.US, "%.1f", minutes / 60.0) + "h");
        if (!kmByDay.isEmpty()) {
            JsonArray dates = new JsonArray();
            JsonArray mileages = new JsonArray();
            for (int i = 6; i >= 0; i--) {
                LocalDate day = kmByDay.lastKey().minusDays(i);
                dates.add(dayLabel(day.getDayOfMonth(), lang));
                mileages.add(String.valueOf(Math.round(kmByDay.containsKey(day) ? kmByDay.get(day) : 0)));
            }
            out.add("dates", dates);
            out.add("mileages", mileages);
        }
        return Reply.ok("2028", lang, out);
    }

    // ---- records

    /** The records of the session user's car (none for a car the file does not name). */
    private Car car(State.Session session) {
        String vin;
        synchronized (state) {
            vin = session.user.vin;
        }
        Car car = cars.get(vin);
        if (car == null) {
            car = new Car();
            car.vin = vin;
            car.trips = new ArrayList<>();
            car.charges = new ArrayList<>();
        }
        return car;
    }

    private Trip trip(State.Session session, String id) {
        for (Trip trip : car(session).trips) {
            if (trip.id.equals(id)) {
                return trip;
            }
        }
        return null;
    }

    private static List<Trip> newestFirst(List<Trip> trips) {
        List<Trip> sorted = new ArrayList<>(trips);
        Collections.sort(sorted, (a, b) -> b.points.get(0).time.compareTo(a.points.get(0).time));
        return sorted;
    }

    /** The figures of one trip, computed from its points as the file comment says. */
    private static final class Figures {
        final LocalDateTime start;
        final LocalDateTime end;
        double km;
        final int minutes;
        int accelerations, decelerations, hardTurns, highSpeedTurns;
        int goodStart, badStart, goodStop, badStop, goodBend, badBend;
        final int economic, smooth, safety, command, prejudgment, goal;

        Figures(Trip trip) {
            List<Point> p = trip.points;
            start = LocalDateTime.parse(p.get(0).time, TIME);
            end = LocalDateTime.parse(p.get(p.size() - 1).time, TIME);
            minutes = (int) Math.round(Duration.between(start, end).getSeconds() / 60.0);
            double drivingSeconds = 0, goodSeconds = 0;
            double steadyKm = 0;
            List<Double> moving = new ArrayList<>();
            for (int i = 1; i < p.size(); i++) {
                Point a = p.get(i - 1);
                Point b = p.get(i);
                double d = distance(a, b);
                double seconds = Duration.between(LocalDateTime.parse(a.time, TIME), LocalDateTime.parse(b.time, TIME)).getSeconds();
                double acc = seconds > 0 ? (b.speed - a.speed) / seconds : 0;
                km += d;
                if (a.speed > 0 || b.speed > 0) {
                    drivingSeconds += seconds;
                    if (b.speed >= 30 && b.speed <= 90) {
                        goodSeconds += seconds;
                    } else if (b.speed > 5 && b.speed < 30) {
                        goodSeconds += seconds / 2;
                    }
                    moving.add(acc);
                }
                if (acc > HARD) {
                    accelerations++;
                } else if (acc < -HARD) {
                    decelerations++;
                }
                if (a.speed == 0 && b.speed > 0) {
                    if (acc > HARD) {
                        badStart++;
                    } else {
                        goodStart++;
                    }
                } else if (a.speed > 0 && b.speed == 0) {
                    if (acc < -HARD) {
                        badStop++;
                    } else {
                        goodStop++;
                    }
                }
                if (b.speed > 0 && (Math.abs(acc) < 0.1 || (acc > -1 && acc < -0.1))) {
                    steadyKm += d;
                }
                if (i < p.size() - 1 && b.speed > 0) {
                    Point c = p.get(i + 1);
                    if (distance(a, b) > 0 && distance(b, c) > 0) {
                        double turn = Math.abs(bearing(a, b) - bearing(b, c)) % 360;
                        turn = turn > 180 ? 360 - turn : turn;
                        if (turn >= 30) {
                            if (b.speed <= 40) {
                                goodBend++;
                            } else {
                                badBend++;
                            }
                            if (turn >= 60 && b.speed > 30) {
                                hardTurns++;
                            }
                            if (b.speed > 60) {
                                highSpeedTurns++;
                            }
                        }
                    }
                }
            }
            economic = score(drivingSeconds > 0 ? 20 * goodSeconds / drivingSeconds : 0);
            smooth = score(20 - 10 * deviation(moving));
            safety = score(20 - 3 * (accelerations + decelerations + hardTurns + highSpeedTurns));
            int good = goodStart + goodStop + goodBend;
            int all = good + badStart + badStop + badBend;
            command = score(all == 0 ? 20 : 20.0 * good / all);
            prejudgment = score(km > 0 ? 20 * steadyKm / km : 0);
            goal = economic + smooth + safety + command + prejudgment;
        }

        private static int score(double value) {
            return (int) Math.max(0, Math.min(20, Math.round(value)));
        }

        private static double deviation(List<Double> values) {
            if (values.isEmpty()) {
                return 0;
            }
            double mean = 0;
            for (double v : values) {
                mean += v;
            }
            mean /= values.size();
            double sum = 0;
            for (double v : values) {
                sum += (v - mean) * (v - mean);
            }
            return Math.sqrt(sum / values.size());
        }
    }

    /** Great-circle distance in km, as the app's GPSUtils.GetDistance. */
    static double distance(Point a, Point b) {
        double lat1 = Math.toRadians(a.lat);
        double lat2 = Math.toRadians(b.lat);
        double dLat = lat1 - lat2;
        double dLng = Math.toRadians(a.lng) - Math.toRadians(b.lng);
        return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2))) * EARTH_RADIUS;
    }

    /** Heading from a to b in degrees (0 north, 90 east). */
    private static double bearing(Point a, Point b) {
        double lat1 = Math.toRadians(a.lat);
        double lat2 = Math.toRadians(b.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        return Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
    }

    /** km with one decimal, as the app shows it ("12.3"). */
    private static String km(double km) {
        return String.format(Locale.US, "%.1f", km);
    }

    /** The histogram's label of a day of the month: "4日", or "4th" in English. */
    private static String dayLabel(int day, String lang) {
        String suffix = day % 100 >= 11 && day % 100 <= 13 ? "th"
                : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
        return Reply.text(lang, day + "日", day + suffix);
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String string(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The member as a whole number, or the default if it is missing or not a number. */
    private static int number(JsonObject parent, String name, int otherwise) {
        try {
            return Integer.parseInt(string(parent, name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
