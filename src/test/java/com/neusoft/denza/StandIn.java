package com.neusoft.denza;

import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.listener.HttpListener;
import com.neusoft.denza.net.NetControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the server stand-in once and points the app's address setting at it. */
public final class StandIn {
    private static final String LAST_SENT = "standin.test.lastSent";
    private static final String NEW_MESSAGE = "standin.test.newMessage";

    private StandIn() {
    }

    /**
     * Serves the address that surefire's denza.baseUrl setting names (the app reads it when it
     * starts, before any test code runs). Each Robolectric sandbox loads this class anew, so the
     * server's calls for tests are kept in the JVM's properties as JDK function types, which all
     * sandboxes share; a second sandbox finds the address served and uses them.
     */
    public static synchronized void start() {
        if (System.getProperties().get(LAST_SENT) == null) {
            int port = Integer.parseInt(System.getProperty("denza.baseUrl").replaceAll(".*:", ""));
            StandInServer server = StandInServer.start(port);
            Function<String, String> lastSent = server::lastSent;
            Function<String[], String> newMessage = a -> server.newMessage(a[0], a[1], a[2], a[3]);
            System.getProperties().put(NEW_MESSAGE, newMessage);
            System.getProperties().put(LAST_SENT, lastSent);
        }
    }

    /** The last code, password or PIN that the stand-in "sent" to this mobile or mail. */
    @SuppressWarnings("unchecked")
    public static String lastSent(String to) {
        return ((Function<String, String>) System.getProperties().get(LAST_SENT)).apply(to);
    }

    /** Creates an unread message for the account of the car with this VIN on the stand-in, which pushes it to the app; returns its id. */
    @SuppressWarnings("unchecked")
    public static String newMessage(String vin, String type, String title, String content) {
        return ((Function<String[], String>) System.getProperties().get(NEW_MESSAGE))
                .apply(new String[] {vin, type, title, content});
    }

    /** Creates the manifest's content providers, as Android does at start and Robolectric doesn't. */
    public static void installProviders() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.neusoft.denza.utilcode.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(info);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void await(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends a request through the app's NetControl and waits for the reply (a network error fails the test). */
    public static ResponseData send(RequestData request) {
        AtomicReference<ResponseData> reply = new AtomicReference<>();
        NetControl netControl = new NetControl(RuntimeEnvironment.getApplication());
        netControl.setHttpListener(new HttpListener() {
            @Override
            public void onFinish(ResponseData data) {
                reply.set(data);
            }

            @Override
            public void onError(ErrorData error) {
                throw new AssertionError("network error " + error.getErrorcode());
            }
        });
        netControl.sendRequest(request);
        await(() -> reply.get() != null);
        return reply.get();
    }
}
