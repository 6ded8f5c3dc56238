/*
 * Lets tests wait for asynchronous results. until polls a condition, drains the main looper before
 * each check and sleeps 20 ms between checks; it fails after about 10 seconds. StartServer starts
 * the stub server once, when the test run begins.
 */
package com.daltedex.testutil;

import android.os.Looper;

import org.junit.runner.notification.RunListener;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits for background work under Robolectric's paused main looper. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs tasks posted to the paused main looper, where callbacks from background work
            // land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Surefire listener: starts the server stand-in before any test. */
    public static class StartServer extends RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) throws Exception {
            stubs.server.StubServer.start();
        }
    }
}
