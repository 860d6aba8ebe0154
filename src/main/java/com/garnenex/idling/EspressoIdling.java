/*
 * Counts in-flight operations in one shared CountingIdlingResource so Espresso tests wait until
 * the count returns to zero.
 */
package com.garnenex.idling;

import android.support.test.espresso.idling.CountingIdlingResource;

public class EspressoIdling {

    private static CountingIdlingResource idlingResource =
            new CountingIdlingResource(EspressoIdling.class.getSimpleName());

    public static void beginOperation() {
        idlingResource.increment();
    }

    public static void endOperation() {
        // Skipping the decrement when already idle keeps extra endOperation calls from pushing the
        // counter below zero, which would throw.
        if (!idlingResource.isIdleNow()) {
            idlingResource.decrement();
        }
    }
}
