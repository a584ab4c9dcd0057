/*
 * The state of one account's car in the stand-in for the car-service server, for tests and local
 * runs. The seeded field names are the keys of a user's "car" in seed.json; a field the seed leaves
 * out keeps the default below. Remote commands do not act at once: a command completes on its
 * second result poll or COMPLETE_MILLIS after it was sent, whichever comes first, and only then
 * changes the state and queues its pushes. Nothing runs in the background: settle() completes what
 * is due and is called before the car is read. The A/C and the seat heaters run for a fixed time
 * after they are started. Call every method inside synchronized (state).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class CarState {

    /** Below this battery % a command sent with checkElectricity true is held with status 472 until the app confirms it. */
    static final int LOW_BATTERY = 30;
    /** How long the A/C and the seat heaters run once started, in minutes. */
    static final int AC_MINUTES = 20;
    static final int HEATING_MINUTES = 15;
    /** A command completes on its second result poll or this long after it was sent. */
    static final long COMPLETE_MILLIS = 1500;
    /** Charging time per missing battery percent, in minutes, for the remaining charge time. */
    static final int CHARGE_MINUTES_PER_PERCENT = 6;

    /** The body colour; the app shows the car picture of this name ("Dark Blue" → drawable dark_blue). */
    String color = "White";
    /** Battery %, 0 … 100. */
    int battery = 90;
    /** Range left, in km. */
    int range = 400;
    /** Total distance driven, in km; the CO2 and trees figures follow from it. */
    int odometer = 0;
    boolean charging;
    /** The app's vehicle code: "1" not parked, "2" parked, "3" driving. */
    String vehicle = "2";
    boolean locked = true;
    /** Four flags, "1" open: left front, right front, left rear, right rear. */
    String doors = "0,0,0,0";
    String windows = "0,0,0,0";
    boolean hoodOpen;
    boolean trunkOpen;
    /** The cabin temperature the A/C page shows, in °C; the app cannot set it. */
    int temperature = 22;
    /** The last heating level (1 … 3) of each front seat; a seat heats only while started. */
    int driverLevel = 2;
    int passengerLevel = 2;
    /** The 4-digit charge PIN; the app sends it as typed (chargepwd). */
    String chargePin = "1234";
    /** The charging schedule as the app sends it: week "1,3,5" (1 = Sunday … 7 = Saturday), times "HH:mm:ss". */
    boolean chargeOrder;
    String chargeWeek = "";
    String chargeStart = "";
    String chargeEnd = "";
    /** The A/C schedule as the app sends it: a start "yyyy-MM-dd HH:mm:ss". */
    boolean acOrder;
    String acStart = "";

    /** When the A/C and each seat heater stop by themselves, in ms; 0 while off. */
    private transient long acUntil;
    private transient long driverUntil;
    private transient long passengerUntil;
    /** When the car last reported, in ms; shown by the app as "updated at". */
    private transient long updated = System.currentTimeMillis();
    /** Commands sent, by controlID. */
    private transient Map<String, Command> commands = new LinkedHashMap<>();
    /** Commands held for low battery, by eventId, until the app re-sends or confirms them. */
    private transient Map<String, JsonObject> held = new HashMap<>();

    /** One remote command, as ControlReq sent it. */
    static final class Command {
        final String id;
        /** The app's control types: "0" seat heating, "1" A/C, "2" charging, "6" find car, "7" close windows, "8" lock. */
        final String type;
        final String isopen;
        /** "1" driver, "2" passenger, "3" both (seat heating only). */
        final String seat;
        final String level1;
        final String level2;
        final long sentAt;
        int polls;
        boolean done;
        String resultZh;
        String resultEn;

        Command(String id, JsonObject request, long sentAt) {
            this.id = id;
            this.type = text(request, "controltype");
            this.isopen = text(request, "isopen");
            this.seat = text(request, "seat");
            this.level1 = text(request, "level1");
            this.level2 = text(request, "level2");
            this.sentAt = sentAt;
        }
    }

    /** Whether the app's control type names a command the car knows. */
    static boolean isCommand(String type) {
        return "0".equals(type) || "1".equals(type) || "2".equals(type)
                || "6".equals(type) || "7".equals(type) || "8".equals(type);
    }

    /** Sends a ControlReq body to the car; it completes later (see settle). */
    Command send(JsonObject request, long now) {
        Command c = new Command(newId(), request, now);
        commands.put(c.id, c);
        return c;
    }

    /** Holds a ControlReq body refused for low battery; returns the eventId the app sends back. */
    String hold(JsonObject request) {
        String eventId = newId();
        held.put(eventId, request.deepCopy());
        return eventId;
    }

    /** Takes the held request with this eventId, or null if none is held. */
    JsonObject release(String eventId) {
        return held.remove(eventId);
    }

    /** Counts a result poll of the command and settles the car; null for an unknown controlID. */
    Command poll(String controlId, long now, List<String> pushes) {
        Command c = commands.get(controlId);
        if (c == null) {
            return null;
        }
        c.polls++;
        settle(now, pushes);
        return c;
    }

    /** Completes every command that is due, queueing its pushes. */
    void settle(long now, List<String> pushes) {
        for (Command c : commands.values()) {
            if (!c.done && (c.polls >= 2 || now - c.sentAt >= COMPLETE_MILLIS)) {
                complete(c, now, pushes);
            }
        }
    }

    /** Whether the schedule of this control type ("1" A/C, "2" charging) is on. */
    boolean scheduleOn(String type) {
        return "2".equals(type) ? chargeOrder : acOrder;
    }

    /**
     * Saves a TimeControlReq body: appointment "1" turns the schedule on with the days and times
     * sent, "0" turns it off and keeps them. Returns the schedule as controlstatus shows it.
     */
    JsonObject schedule(JsonObject request) {
        boolean on = "1".equals(text(request, "appointment"));
        JsonObject out = new JsonObject();
        out.addProperty("controltype", text(request, "controltype"));
        if ("2".equals(text(request, "controltype"))) {
            chargeOrder = on;
            if (on) {
                chargeWeek = text(request, "week");
                chargeStart = text(request, "starttime");
                chargeEnd = text(request, "endtime");
            }
            out.addProperty("chargeOrder", String.valueOf(chargeOrder));
            out.addProperty("week", chargeWeek);
            out.addProperty("startTime", chargeStart);
            out.addProperty("endTime", chargeEnd);
        } else {
            acOrder = on;
            if (on) {
                acStart = text(request, "starttime");
            }
            out.addProperty("acOrderOpen", String.valueOf(acOrder));
            out.addProperty("acTimeOpen", acMinute());
        }
        return out;
    }

    /** The A/C schedule start as the app reads it back, "yyyy-MM-dd HH:mm" (it adds ":00" when sending). */
    private String acMinute() {
        return acStart != null && acStart.length() > 16 ? acStart.substring(0, 16) : acStart;
    }

    /** The car status (/car/info, CarInfoRes); every value is text. */
    JsonObject info() {
        JsonObject out = new JsonObject();
        out.addProperty("percentage", String.valueOf(battery));
        out.addProperty("color", color);
        out.addProperty("ct", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(updated)));
        out.addProperty("hoodgate", flag(hoodOpen));
        out.addProperty("trunk", flag(trunkOpen));
        out.addProperty("door", doors);
        out.addProperty("windows", windows);
        out.addProperty("vehicle", vehicle);
        out.addProperty("body", lockCode());
        out.addProperty("chargeState", flag(charging));
        out.addProperty("mileage", String.valueOf(range));
        out.addProperty("remainTime", String.valueOf(chargeMinutes()));
        return out;
    }

    /** The control status (/car/controlstatus, ControlRes) without controlpwd, which the account holds. */
    JsonObject controlStatus(long now) {
        JsonObject out = new JsonObject();
        out.addProperty("chargeSwitch", flag(charging));
        out.addProperty("chargeState", flag(charging));
        out.addProperty("percentage", String.valueOf(battery));
        out.addProperty("remaintime", String.valueOf(chargeMinutes()));
        out.addProperty("ac", flag(acUntil > now));
        out.addProperty("acTime", String.valueOf(minutesLeft(acUntil, now)));
        out.addProperty("temperature", String.valueOf(temperature));
        addSeats(out, now);
        out.addProperty("chargeOrder", String.valueOf(chargeOrder));
        out.addProperty("week", chargeWeek);
        out.addProperty("startTime", chargeStart);
        out.addProperty("endTime", chargeEnd);
        out.addProperty("acOrderOpen", String.valueOf(acOrder));
        out.addProperty("acTimeOpen", acMinute());
        return out;
    }

    /** The eco figures (/car/contribute, display text): CO2 saved in tons at 0.15 kg/km, trees at 18 kg CO2 each. */
    JsonObject contribute() {
        double tons = odometer * 0.15 / 1000;
        JsonObject out = new JsonObject();
        out.addProperty("mileage", odometer + "km");
        out.addProperty("emission", String.format(Locale.ROOT, "%.2f", tons));
        out.addProperty("trees", String.valueOf(Math.round(tons * 1000 / 18)));
        return out;
    }

    // ---- completing a command

    private void complete(Command c, long now, List<String> pushes) {
        boolean on = "1".equals(c.isopen);
        boolean wasCharging = charging;
        switch (c.type) {
            case "0":
                long until = on ? now + HEATING_MINUTES * 60000L : 0;
                if (!"2".equals(c.seat)) {
                    driverLevel = level(c.level1, driverLevel);
                    driverUntil = until;
                }
                if (!"1".equals(c.seat)) {
                    passengerLevel = level(c.level2, passengerLevel);
                    passengerUntil = until;
                }
                result(c, on ? "座椅加热已开启" : "座椅加热已关闭", on ? "Seat heating is on" : "Seat heating is off");
                break;
            case "1":
                acUntil = on ? now + AC_MINUTES * 60000L : 0;
                result(c, on ? "空调已开启" : "空调已关闭", on ? "The A/C is on" : "The A/C is off");
                break;
            case "2":
                charging = on;
                result(c, on ? "充电已开始" : "充电已停止", on ? "Charging has started" : "Charging has stopped");
                break;
            case "6":
                result(c, "车辆已鸣笛闪灯", "The car has honked and flashed its lights");
                break;
            case "7":
                windows = "0,0,0,0";
                result(c, "车窗已关闭", "The windows are closed");
                break;
            default:
                locked = true;
                result(c, "车辆已上锁", "The car is locked");
                break;
        }
        c.done = true;
        updated = now;
        pushes.add(controlPush(c, now).toString());
        if (!"6".equals(c.type) && !"2".equals(c.type)) {
            pushes.add(statusPush(now).toString());
        }
        if (charging != wasCharging) {
            pushes.add(notice("5", charging ? "车辆开始充电" : "车辆充电已停止",
                    charging ? "The car has started charging" : "The car has stopped charging").toString());
            if (!charging && battery < LOW_BATTERY) {
                JsonObject low = notice("6", "车辆电量低于" + LOW_BATTERY + "%，请及时充电",
                        "The battery is below " + LOW_BATTERY + "%; please charge the car soon");
                low.addProperty("confirmExecute", "false");
                pushes.add(low.toString());
            }
        }
    }

    private static void result(Command c, String zh, String en) {
        c.resultZh = zh;
        c.resultEn = en;
    }

    // ---- pushes (the app parses each into PushMsgInfo)

    /** Type "4" carStatus: what the home and control pages redraw from. */
    private JsonObject statusPush(long now) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "4");
        out.addProperty("vehicle", vehicle);
        out.addProperty("body", lockCode());
        out.addProperty("door", doors);
        out.addProperty("windows", windows);
        out.addProperty("hoodgate", flag(hoodOpen));
        out.addProperty("trunk", flag(trunkOpen));
        out.addProperty("ac", flag(acUntil > now));
        out.addProperty("acTime", String.valueOf(minutesLeft(acUntil, now)));
        out.addProperty("temperature", String.valueOf(temperature));
        addSeats(out, now);
        return out;
    }

    /** Type "3" carControl: the command's result, with the car status the pages read for it. */
    private JsonObject controlPush(Command c, long now) {
        JsonObject out = statusPush(now);
        out.addProperty("type", "3");
        out.addProperty("eventId", c.id);
        out.addProperty("controltype", c.type);
        out.addProperty("isopen", c.isopen);
        out.addProperty("result", "success");
        out.addProperty("content", c.resultZh);
        out.addProperty("contentEn", c.resultEn);
        if ("0".equals(c.type)) {
            out.addProperty("seat", c.seat);
            out.addProperty("seat1", "2".equals(c.seat) ? "" : "success");
            out.addProperty("seat2", "1".equals(c.seat) ? "" : "success");
        }
        return out;
    }

    /** Type "5" chargingStatus or "6" low_battery: a text the app toasts. */
    private static JsonObject notice(String type, String zh, String en) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("content", zh);
        out.addProperty("contentEn", en);
        return out;
    }

    // ---- helpers

    /** heating1/2, heating1/2Time (minutes left) and level1/2 ("0" while the seat is off). */
    private void addSeats(JsonObject out, long now) {
        boolean driver = driverUntil > now;
        boolean passenger = passengerUntil > now;
        out.addProperty("heating1", flag(driver));
        out.addProperty("heating2", flag(passenger));
        out.addProperty("heating1Time", String.valueOf(minutesLeft(driverUntil, now)));
        out.addProperty("heating2Time", String.valueOf(minutesLeft(passengerUntil, now)));
        out.addProperty("level1", String.valueOf(driver ? driverLevel : 0));
        out.addProperty("level2", String.valueOf(passenger ? passengerLevel : 0));
    }

    /** The app's lock code: "2" locked, "1" unlocked. */
    private String lockCode() {
        return locked ? "2" : "1";
    }

    private int chargeMinutes() {
        return charging ? (100 - battery) * CHARGE_MINUTES_PER_PERCENT : 0;
    }

    private static int minutesLeft(long until, long now) {
        return until > now ? (int) ((until - now + 59999) / 60000) : 0;
    }

    /** The level sent if it is 1 … 3, else the one kept. */
    private static int level(String sent, int kept) {
        return "1".equals(sent) || "2".equals(sent) || "3".equals(sent) ? Integer.parseInt(sent) : kept;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /** The member as a string, or "" if it is missing or null. */
    private static String text(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
