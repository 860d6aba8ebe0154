/*
 * Immutable pair of an enabled flag and a count, set once in the constructor.
 */
package com.garnenex.protection.model;

public final class EnabledCount {
    public final boolean enabled;
    public final int count;

    public EnabledCount(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
