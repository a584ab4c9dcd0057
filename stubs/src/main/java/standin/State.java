/*
 * In-memory state of the stand-in for the car-service server, for tests and local runs.
 * It starts from /standin/seed.json on the class path and lives as long as the server.
 * Handlers read and change it only through the synchronized methods, or inside
 * synchronized (state) { ... } when they touch a User's fields.
 */
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class State {

    /** One account; the field names are the keys in seed.json. */
    static final class User {
        String user;
        /** Plain text: the app sends the password as typed. */
        String password;
        String mail;
        String mobile;
        /** Car model code; the app shows or hides screens by it ("0" … "5"). */
        String model;
        /** The full 17-character VIN. */
        String vin;
        /** 1 once a car-control PIN is set; the app compares it as an int. */
        int controlpwd;
        /** "1" or "0". */
        String hasNewMessage;
        /** "1" or "0". */
        String hasHomeMessage;
        String rescuePhone;
        String hotline;
        /** The user's id in the charging-station module, sent back by sendSID. */
        String sid;
        /** The car-control PIN (6 digits), or null while none is set. */
        String controlPin;
        /** The security question of the PIN: an index into the app's safety_problem list (1 … 10). */
        int question;
        /** The answer to the security question; compared trimmed and ignoring case. */
        String answer;
        /** The car's state (key "car" in seed.json); a new account gets a default one on first use (see car). */
        CarState car;
        /** System notices the home page pops up; hasHomeMessage must be "1" exactly while one is unread. */
        List<Notice> homeNotices;
        /** The Getui client id of the app this user last logged in from, or null. */
        String clientId;
        /** Transparent push payloads (JSON) waiting for the app; taken by takePushes. */
        transient List<String> pushes = new ArrayList<>();
    }

    /** A home system notice; the field names are the keys in seed.json. */
    static final class Notice {
        String id;
        String title;
        String titleEn;
        String content;
        String contentEn;
        boolean read;
    }

    /** A car sold but not yet registered: no account has its VIN. The field names are the keys in seed.json. */
    static final class Car {
        /** The full 17-character VIN. */
        String vin;
        /** The owner's mobile on file; registering needs a code sent to it. */
        String mobile;
        String model;
        String rescuePhone;
        String hotline;
    }

    /** An SMS code sent for registering; the app sends its clientMark back with the code. */
    static final class Code {
        final String clientMark;
        final String mobile;
        final String code;

        Code(String clientMark, String mobile, String code) {
            this.clientMark = clientMark;
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** A login: the id the app sends back as header JSESSIONID. */
    static final class Session {
        final String id;
        final User user;
        /** The last charging-station token handed out by sendSID, or null. */
        String token;
        /** Forgot-PIN steps done in this session: resetCPwd asked the question, verifyCPwd took the answer. */
        boolean pinQuestionAsked;
        boolean pinAnswerChecked;
        /** Set-PIN step done in this session: pwdverity took the SMS code, so pwdset may set the PIN. */
        boolean pinCodeChecked;

        Session(String id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** The shape of seed.json. */
    private static final class Seed {
        float privacyVersion;
        List<User> users;
        List<Car> cars;
    }

    private final float privacyVersion;
    private final List<User> users;
    private final List<Car> cars;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Register codes by clientMark. */
    private final Map<String, Code> codes = new HashMap<>();
    /** VINs whose owner's mobile passed the code check, so an account may be created for them. */
    private final Set<String> boundVins = new HashSet<>();
    /** The last code, password or PIN sent to each mobile or mail. */
    private final Map<String, String> sent = new HashMap<>();
    private final Random random = new Random();

    private State(Seed seed) {
        privacyVersion = seed.privacyVersion;
        users = seed.users == null ? new ArrayList<User>() : new ArrayList<>(seed.users);
        cars = seed.cars == null ? new ArrayList<Car>() : new ArrayList<>(seed.cars);
    }

    /** Reads /standin/seed.json from the class path. */
    static State fromSeed() {
        InputStream in = State.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IllegalStateException("/standin/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(reader, Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized float privacyVersion() {
        return privacyVersion;
    }

    /** The user with this account name and password, or null. */
    synchronized User checkLogin(String name, String password) {
        for (User u : users) {
            if (u.user.equals(name) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a new session for the user; earlier sessions stay valid. */
    synchronized Session newSession(User user) {
        Session session = new Session(newId(), user);
        sessions.put(session.id, session);
        return session;
    }

    /** The session with this id, or null (also for a null id). */
    synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** A new charging-station token for the session. */
    synchronized String newToken(Session session) {
        session.token = newId();
        return session.token;
    }

    /** Ends the session; its id is unknown from then on. */
    synchronized void endSession(Session session) {
        sessions.remove(session.id);
    }

    /**
     * Whether the VIN the user typed names the car with this full VIN: the typed text, at least
     * 8 characters (the short VIN is the last 8), is the end of the full VIN, ignoring case.
     */
    static boolean vinMatches(String fullVin, String typed) {
        String t = typed.trim().toUpperCase();
        return t.length() >= 8 && fullVin.toUpperCase().endsWith(t);
    }

    /** The account whose car has this VIN (full or short), or null. */
    synchronized User userByVin(String typed) {
        for (User u : users) {
            if (vinMatches(u.vin, typed)) {
                return u;
            }
        }
        return null;
    }

    /** The car without an account that has this VIN (full or short), or null. */
    synchronized Car freeCar(String typed) {
        for (Car c : cars) {
            if (vinMatches(c.vin, typed)) {
                return c;
            }
        }
        return null;
    }

    /** Whether an account has this name. */
    synchronized boolean nameTaken(String name) {
        for (User u : users) {
            if (u.user.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** A new register code for the mobile, with a new clientMark. */
    synchronized Code newCode(String mobile) {
        Code code = new Code(newId(), mobile, newSecret());
        codes.put(code.clientMark, code);
        return code;
    }

    /** The register code with this clientMark, or null. */
    synchronized Code code(String clientMark) {
        return codes.get(clientMark);
    }

    /** The code passed for this car: it is used up, and the car may now get an account. */
    synchronized void bind(Code code, Car car) {
        codes.remove(code.clientMark);
        boundVins.add(car.vin);
    }

    synchronized boolean isBound(Car car) {
        return boundVins.contains(car.vin);
    }

    /** Creates the account for a bound car; the car is no longer free. */
    synchronized User createUser(Car car, String name, String password, String mail) {
        User u = new User();
        u.user = name;
        u.password = password;
        u.mail = mail;
        u.mobile = car.mobile;
        u.model = car.model;
        u.vin = car.vin;
        u.controlpwd = 0;
        u.hasNewMessage = "0";
        u.hasHomeMessage = "0";
        u.rescuePhone = car.rescuePhone;
        u.hotline = car.hotline;
        u.sid = String.valueOf(100000 + users.size() + 1);
        users.add(u);
        cars.remove(car);
        boundVins.remove(car.vin);
        return u;
    }

    /** The code is used up: its clientMark is unknown from then on. */
    synchronized void useCode(Code code) {
        codes.remove(code.clientMark);
    }

    /** The user's car, created with the defaults of CarState for an account the seed gave none. */
    synchronized CarState car(User user) {
        if (user.car == null) {
            user.car = new CarState();
        }
        return user.car;
    }

    /** Notes the app's push client id on the user; a user who had it before loses it (one app, one account). */
    synchronized void setClientId(User user, String clientId) {
        if (clientId == null || clientId.isEmpty()) {
            return;
        }
        for (User u : users) {
            if (clientId.equals(u.clientId)) {
                u.clientId = null;
            }
        }
        user.clientId = clientId;
    }

    /**
     * Takes the pushes queued for the user with this client id, oldest first, after completing the
     * car commands that are due; an empty list if no user has the id.
     */
    synchronized List<String> takePushes(String clientId) {
        long now = System.currentTimeMillis();
        List<String> out = new ArrayList<>();
        for (User u : users) {
            if (u.car != null) {
                u.car.settle(now, u.pushes);
            }
            if (clientId != null && clientId.equals(u.clientId)) {
                out.addAll(u.pushes);
                u.pushes.clear();
            }
        }
        return out;
    }

    /** A random 6-digit code, used for SMS codes, new passwords and new PINs. */
    synchronized String newSecret() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Notes what was sent to a mobile or mail. */
    synchronized void recordSent(String to, String text) {
        sent.put(to, text);
    }

    /** The last code, password or PIN sent to the mobile or mail, or null. */
    synchronized String lastSent(String to) {
        return sent.get(to);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
