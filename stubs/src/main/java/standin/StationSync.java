/*
 * The charging-station module's TCP sync socket, part of the stand-in, for tests and local runs.
 * One JSON line in, one line out, then the stand-in closes the connection:
 *   {"fun":"timer"}                               -> the server time in seconds
 *   {"fun":"zhan_updata_ts","timer":T,"logid":N}  -> {"maxid":"M","data":{"add":[…],"up":[…],"del":[…]}}
 *        the station changes after log N (rows of the app's ZHAN_LIST table, UpdateZhanBean)
 *   {"fun":"getcity","status":"4","timer":T,…}    -> {"data":[AllCityBean…]} with cnt the stations there
 * T must be md5(floor(seconds / 10) + salt) for this 10-second window or the one before or after
 * (the module's signature); another T is refused with {"code":"403","msg":…}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class StationSync {

    private StationSync() {
    }

    /** Listens on 127.0.0.1:port in a daemon thread; a port already taken is reported and skipped. */
    static void start(StationRoutes stations, int port) {
        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.out.println("[stand-in] station sync socket not started on port " + port + ": " + e.getMessage());
            return;
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread one = new Thread(() -> answer(stations, socket), "stand-in station sync");
                    one.setDaemon(true);
                    one.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in station sync accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static void answer(StationRoutes stations, Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            String line = in.readLine();
            if (line != null) {
                out.println(reply(stations, line));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    static String reply(StationRoutes stations, String line) {
        JsonObject request = JsonParser.parseString(line).getAsJsonObject();
        String fun = text(request, "fun");
        long now = System.currentTimeMillis() / 1000;
        if ("timer".equals(fun)) {
            return String.valueOf(now);
        }
        if (!"zhan_updata_ts".equals(fun) && !"getcity".equals(fun)) {
            return refusal("404", "unknown fun");
        }
        if (!signed(text(request, "timer"), now)) {
            return refusal("403", "timer error");
        }
        if ("getcity".equals(fun)) {
            JsonObject out = new JsonObject();
            out.add("data", stations.cities(text(request, "status")));
            return out.toString();
        }
        String logid = text(request, "logid");
        JsonArray add = new JsonArray();
        JsonArray up = new JsonArray();
        JsonArray del = new JsonArray();
        for (StationRoutes.LogRow r : stations.changesAfter(logid.isEmpty() ? 0 : Integer.parseInt(logid))) {
            ("add".equals(r.kind) ? add : "up".equals(r.kind) ? up : del).add(r.row);
        }
        JsonObject data = new JsonObject();
        data.add("add", add);
        data.add("up", up);
        data.add("del", del);
        JsonObject out = new JsonObject();
        out.addProperty("maxid", String.valueOf(stations.maxLogId()));
        out.add("data", data);
        return out.toString();
    }

    /** Whether timer is the signature of the 10-second window of now, or of the window before or after. */
    private static boolean signed(String timer, long now) {
        for (long window = now / 10 - 1; window <= now / 10 + 1; window++) {
            if (StationRoutes.md5(window + StationRoutes.TIMER_SALT).equals(timer)) {
                return true;
            }
        }
        return false;
    }

    private static String refusal(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out.toString();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
