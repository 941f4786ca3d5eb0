package com.brarotec.zyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app as a user would: the stand-in servers up, a device of the brand the ad library
 * serves, the permissions granted, then MainActivity launched.
 */
public final class AppHarness {
    static final String[] PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Counts launches across every test in the JVM; each launch adds one more day to the clock.
     */
    private static long launches;

    private AppHarness() {
    }

    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        // Reset on every call, so each launch starts from the server's reset state.
        server.reset();
        return server;
    }

    /** An emulated device of the brand that the ad library's check accepts. */
    public static void brandDevice() {
        // Both brand and manufacturer are set, so the device passes the library's check whichever
        // field it reads.
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Starts the servers, sets up the device and launches MainActivity. */
    public static ActivityController<MainActivity> launch() {
        // Everything is set up before setup(), which runs the activity through onCreate and
        // resume, so init sees the servers, the brand and the permissions.
        server();
        brandDevice();
        grantPermissions();
        // The ad library throttles by elapsed time since boot; a real device is well past it. Its
        // throttle times are static and outlive a test while the clock restarts, so each launch
        // starts a day later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10).plusDays(launches++));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline of 20 s, because the background threads run in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs what is posted to the main looper, then sleeps 20 ms so background
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs callbacks posted between the last check and the condition turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the throttling window of the ad positions pass. */
    public static void passInterval() {
        // The emulated clock moves only when told; 5 s is enough to pass the throttle window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }
}
