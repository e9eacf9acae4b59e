package com.pelbevo.uygulamam;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while the app's background threads and the backend stand-in answer.
 */
public class Host {

    /** Lets ms of app time pass on the main looper, with real time for the background threads. */
    public static void run(long ms) throws InterruptedException {
        // Each step advances the looper by 100 ms and sleeps 20 ms of real time. E.g. run(3000) is
        // 30 steps, about 0.6 s real. run(150) rounds up to 200 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // 500 checks with 20 ms sleeps give the ten seconds of real time. Looper time moves 50 ms
        // per check, 25 s in all.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // One more check, so a condition met on the last step passes and a timeout fails here.
        assertTrue(condition.call());
    }
}
