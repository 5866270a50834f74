/*
 * Test helpers that wait for asynchronous results by polling a condition.
 */
package com.tallevik.lovingnewyork;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/* Runs the main looper until the background work (Volley, downloads) has delivered, at most 10 s. */
public final class IdleUntil {
    /**
     * Each round advances the looper by 10 ms and sleeps 10 ms of real time so worker threads
     * progress. The deadline is wall-clock, so the call fails with AssertionError after about 10
     * s.
     */
    public static void done(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    public static void imageShown(ImageView image, int width) throws InterruptedException {
        // Waits for a drawable of exactly this intrinsic width; a drawable of any other width does
        // not count.
        done(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width);
    }
}
