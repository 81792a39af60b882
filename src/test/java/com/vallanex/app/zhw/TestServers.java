package com.vallanex.app.zhw;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.PayServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers once for the run and points the app's settings at them. */
public final class TestServers {

    public static ApiServer api;
    public static PayServer pay;

    private TestServers() {
    }

    /**
     * Synchronized with a null check, so every test can call this while the servers start only
     * once per JVM.
     */
    public static synchronized void start() throws Exception {
        if (api == null) {
            api = ApiServer.start();
            pay = PayServer.start();
            System.setProperty(ApiServer.PROPERTY, api.url());
            System.setProperty(PayServer.PROPERTY, pay.url());
        }
    }

    /** Runs the main looper until the condition holds (at most 5 s, for the stand-in servers' answers), then asserts it. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass runs queued main-looper work, then sleeps 20 ms so server and background
        // threads can answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, then the condition is asserted, so a condition still false after 5 s
        // fails the test here.
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
