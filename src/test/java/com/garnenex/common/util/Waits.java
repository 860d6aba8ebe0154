package com.garnenex.common.util;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background tasks: lets the main looper run their results until the condition holds (20 s at most, for a loaded machine). */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
