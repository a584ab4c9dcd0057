package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Getui's push manager (the Getui SDK is not served). initialize() gives this
 * install a client id, made once and kept in the stand-in's SharedPreferences file
 * "getui_standin". registerPushIntentService() creates the app's GTIntentService subclass itself
 * (Robolectric does not run started services) and attaches the application context; once both
 * have been called for the same application, the client id is reported to the service's
 * onReceiveClientId on the main looper. deliverTransmitMessage() hands a transparent push to the
 * same service's onReceiveMessageData, also on the main looper. The manager is a JVM-wide
 * singleton, so each call names the application it is for, and state left by another
 * application (an earlier Robolectric test) is not used. The push cloud is the server stand-in:
 * when the system property getui.server names it, a background thread asks it every second for
 * the pushes queued for this client id (GET {getui.server}/getui/pull?cid=…, a JSON array of
 * payloads) and delivers each one as above.
 */
public class PushManager {

    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    /** The application initialize() was last called for. */
    private Context initialized;
    /** The registered service and the application it is attached to. */
    private GTIntentService service;
    private Context serviceContext;
    /** Asks the push cloud for queued pushes; started once, when getui.server is set. */
    private Thread puller;
    private int delivered;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Creates this install's client id if it has none. The push service class is not run. */
    public synchronized void initialize(Context context, Class<?> pushServiceClass) {
        Context app = application(context);
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        initialized = app;
        reportClientId();
    }

    /** Creates the service through its no-arg constructor; it replaces any earlier one. */
    public synchronized void registerPushIntentService(Context context,
            Class<? extends GTIntentService> serviceClass) {
        Context app = application(context);
        GTIntentService created;
        try {
            created = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
        }
        created.attach(app);
        service = created;
        serviceContext = app;
        reportClientId();
        startPulling();
    }

    /** Acknowledges a received message; there is no server to tell, so it only checks the ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return taskid != null && messageid != null;
    }

    /** This install's client id, or null before initialize() has made one. */
    public String getClientid(Context context) {
        return application(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_CLIENT_ID, null);
    }

    /**
     * Hands a transparent push to the registered service's onReceiveMessageData on the main
     * looper. Returns false, dropping the push, unless initialize() and
     * registerPushIntentService() have both been called for the application of the given context.
     */
    public synchronized boolean deliverTransmitMessage(Context context, byte[] payload,
            String taskId, String messageId) {
        if (!ready() || application(context) != serviceContext) {
            return false;
        }
        final GTIntentService target = service;
        final Context app = serviceContext;
        final GTTransmitMessage message = new GTTransmitMessage(payload, taskId, messageId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveMessageData(app, message);
            }
        });
        return true;
    }

    /** As above, with the payload encoded as UTF-8. */
    public boolean deliverTransmitMessage(Context context, String payload,
            String taskId, String messageId) {
        byte[] bytes = payload == null ? null : payload.getBytes(StandardCharsets.UTF_8);
        return deliverTransmitMessage(context, bytes, taskId, messageId);
    }

    private void startPulling() {
        final String server = System.getProperty("getui.server");
        if (server == null || puller != null) {
            return;
        }
        puller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    pull(server);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "getui-standin");
        puller.setDaemon(true);
        puller.start();
    }

    /** One request to the push cloud; a failed one is tried again on the next round. */
    private void pull(String server) {
        Context app;
        synchronized (this) {
            if (!ready()) {
                return;
            }
            app = serviceContext;
        }
        try {
            String cid = URLEncoder.encode(getClientid(app), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/getui/pull?cid=" + cid).openConnection();
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                for (JsonElement payload : JsonParser.parseReader(in).getAsJsonArray()) {
                    int n = ++delivered;
                    deliverTransmitMessage(app, payload.getAsString(), "task" + n, "msg" + n);
                }
            }
        } catch (Exception e) {
            // the cloud is not reachable now
        }
    }

    private boolean ready() {
        return service != null && initialized == serviceContext;
    }

    private void reportClientId() {
        if (!ready()) {
            return;
        }
        final GTIntentService target = service;
        final Context app = serviceContext;
        final String clientId = getClientid(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveClientId(app, clientId);
            }
        });
    }

    private static Context application(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
