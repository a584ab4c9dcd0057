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
import java.util.List;
import java.util.Map;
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
    }

    /** A login: the id the app sends back as header JSESSIONID. */
    static final class Session {
        final String id;
        final User user;
        /** The last charging-station token handed out by sendSID, or null. */
        String token;

        Session(String id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** The shape of seed.json. */
    private static final class Seed {
        float privacyVersion;
        List<User> users;
    }

    private final float privacyVersion;
    private final List<User> users;
    private final Map<String, Session> sessions = new HashMap<>();

    private State(Seed seed) {
        privacyVersion = seed.privacyVersion;
        users = seed.users == null ? new ArrayList<User>() : new ArrayList<>(seed.users);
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

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
