/*
 * A yes-or-no check of whether the device's carrier is an allowed one.
 */
package com.garnenex.registration.auto.carrier;

public interface CarrierValidator {

    boolean isAllowedCarrier();
}
