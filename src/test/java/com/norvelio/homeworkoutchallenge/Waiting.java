package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the paused main looper run what loaders, services and workers post from their threads,
 * until the condition holds, for the given seconds at most.
 */
public final class Waiting {

    public static void until(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
