/*
 * Maps each charger kind to a lowercase name and the pair of Facet keys for its low and high
 * charge rates, which DeviceStatistics uses to look up mean charge rates per charger.
 */
package com.garnenex.diagnostic.data.model;

public enum ChargerType {
    AC(   "ac",   Facet.CHARGE_RATE_AC_LOW,   Facet.CHARGE_RATE_AC_HIGH ),
    USB(  "usb",  Facet.CHARGE_RATE_USB_LOW,  Facet.CHARGE_RATE_USB_HIGH ),
    WIRELESS("wireless", Facet.CHARGE_RATE_WIRELESS_LOW, Facet.CHARGE_RATE_WIRELESS_HIGH ),
    UNKNOWN("unknown", Facet.CHARGE_RATE_UNKNOWN_LOW, Facet.CHARGE_RATE_UNKNOWN_HIGH );

    private final String name;
    private final Facet lowFacet;
    private final Facet highFacet;

    /**
     * Enum constructors are implicitly private, so these three values are fixed by the constant
     * declarations above.
     */
    ChargerType(String name, Facet lowFacet, Facet highFacet) {
        this.name = name;
        this.lowFacet = lowFacet;
        this.highFacet = highFacet;
    }

    public final String getName() {
        return name;
    }

    public final Facet getLowFacet() {
        return lowFacet;
    }

    public final Facet getHighFacet() {
        return highFacet;
    }
}
