/*
 * Kinds of input widget, each tied to an uppercase string name; forName maps a name back to its
 * constant.
 */
package com.garnenex.nativeclaims.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum WidgetType {

    DATE("DATE"),
    FREE_FORM("FREE_FORM"),
    PAYMENT("PAYMENT"),
    SINGLE_CHOICE("SINGLE_CHOICE"),
    SINGLE_CHOICE_ADDRESS("SINGLE_CHOICE_ADDRESS"),
    SINGLE_CHOICE_DEVICE("SINGLE_CHOICE_DEVICE"),
    SINGLE_CHOICE_EMAIL("SINGLE_CHOICE_EMAIL"),
    UNKNOWN("UNKNOWN");

    public final String name;

    WidgetType(String name) {
        this.name = name;
    }

    /**
     * Marked as Jackson's creator, so JSON values are turned into constants through this method.
     * Comparison is exact and case-sensitive, and any other text, such as single_choice or null,
     * yields UNKNOWN instead of failing.
     */
    @JsonCreator
    public static WidgetType forName(final String name) {
        if (DATE.name.equals(name)) {
            return DATE;
        }
        if (FREE_FORM.name.equals(name)) {
            return FREE_FORM;
        }
        if (PAYMENT.name.equals(name)) {
            return PAYMENT;
        }
        if (SINGLE_CHOICE.name.equals(name)) {
            return SINGLE_CHOICE;
        }
        if (SINGLE_CHOICE_ADDRESS.name.equals(name)) {
            return SINGLE_CHOICE_ADDRESS;
        }
        if (SINGLE_CHOICE_DEVICE.name.equals(name)) {
            return SINGLE_CHOICE_DEVICE;
        }
        if (SINGLE_CHOICE_EMAIL.name.equals(name)) {
            return SINGLE_CHOICE_EMAIL;
        }
        return UNKNOWN;
    }
}
