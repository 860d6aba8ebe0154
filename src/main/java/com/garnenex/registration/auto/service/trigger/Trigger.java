/*
 * Single-method contract for whatever launches the auto-registration work.
 */
package com.garnenex.registration.auto.service.trigger;

public interface Trigger {
    void start();
}
