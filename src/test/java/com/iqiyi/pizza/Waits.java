/*
 * Polls a condition for up to 15 seconds of wall-clock time. Between checks it advances the main
 * looper by 50 ms, so work posted to it can run.
 */
package com.iqiyi.pizza;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds, while the app's requests reach the API stand-in. */
public final class Waits {

    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep leaves time for other threads; an interrupt is re-flagged and the
                // loop goes on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last check after the deadline lets a condition met during the final sleep still pass.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
