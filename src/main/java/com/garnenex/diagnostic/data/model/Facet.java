/*
 * Maps diagnostic facets to the string ids used in JSON. Jackson writes each constant through
 * toString, which returns its id, and reads ids back through fromString. Several constants share
 * one id, so reading back does not always give the constant that was written.
 */
package com.garnenex.diagnostic.data.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Represents a diagnostic id.
 */

public enum Facet {
    DISCHARGE_RATE("battery_discharge_rate"),
    CHARGE_RATE_AC_LOW("battery_charge_rate"),
    CHARGE_RATE_AC_HIGH("battery_charge_rate_high"),
    CHARGE_RATE_USB_LOW("battery_charge_rate_usb"),
    CHARGE_RATE_USB_HIGH("battery_charge_rate_usb"),
    CHARGE_RATE_WIRELESS_LOW("battery_charge_rate_wireless"),
    CHARGE_RATE_WIRELESS_HIGH("battery_charge_rate_wireless"),
    CHARGE_RATE_UNKNOWN_LOW("battery_charge_rate_unknown"),
    CHARGE_RATE_UNKNOWN_HIGH("battery_charge_rate_unknown"),
    SIGNAL_MOBILE_STRENGTH("mobile_signal_strength"),
    SIGNAL_WIFI_STRENGTH("wifi_signal_strength"),
    UNKNOWN("unknown");

    /**
     * Set once per constant. CHARGE_RATE_USB_LOW and CHARGE_RATE_USB_HIGH hold the same value, as
     * do the wireless pair and the unknown-rate pair.
     */
    private final String id;

    Facet(final String id) {
        this.id = id;
    }

    @JsonValue
    @Override
    public final String toString() {
        return id;
    }

    /**
     * Compares the id case-sensitively against each known string and returns the first match, so
     * an id shared by a LOW and a HIGH constant yields the LOW one; for example
     * "battery_charge_rate_wireless" gives CHARGE_RATE_WIRELESS_LOW. Any other id, including
     * "unknown", falls through to UNKNOWN.
     */
    @JsonCreator
    private static Facet fromString(final String facetId) {
        if (facetId.equals("battery_discharge_rate")) {
            return DISCHARGE_RATE;
        }
        if (facetId.equals("battery_charge_rate")) {
            return CHARGE_RATE_AC_LOW;
        }
        if (facetId.equals("battery_charge_rate_high")) {
            return CHARGE_RATE_AC_HIGH;
        }
        if (facetId.equals("battery_charge_rate_usb")) {
            return CHARGE_RATE_USB_LOW;
        }
        if (facetId.equals("battery_charge_rate_wireless")) {
            return CHARGE_RATE_WIRELESS_LOW;
        }
        if (facetId.equals("battery_charge_rate_unknown")) {
            return CHARGE_RATE_UNKNOWN_LOW;
        }
        if (facetId.equals("mobile_signal_strength")) {
            return SIGNAL_MOBILE_STRENGTH;
        }
        if (facetId.equals("wifi_signal_strength")) {
            return SIGNAL_WIFI_STRENGTH;
        }
        return UNKNOWN;
    }
}
