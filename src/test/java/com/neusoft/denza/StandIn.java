package com.neusoft.denza;

import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.blankj.utilcode.util.UtilsFileProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the server stand-in once and points the app's address setting at it. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Serves the address that surefire's denza.baseUrl setting names (the app reads it when it
     * starts, before any test code runs). A second sandbox in the same JVM finds it served.
     */
    public static synchronized void start() {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty("denza.baseUrl").replaceAll(".*:", ""));
            try {
                server = StandInServer.start(port);
            } catch (UncheckedIOException alreadyServed) {
                return;
            }
        }
    }

    /** The last code, password or PIN that the stand-in "sent" to this mobile or mail. */
    public static String lastSent(String to) {
        return server.lastSent(to);
    }

    /** Creates an unread message for the account of the car with this VIN on the stand-in, which pushes it to the app; returns its id. */
    public static String newMessage(String vin, String type, String title, String content) {
        return server.newMessage(vin, type, title, content);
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
}
