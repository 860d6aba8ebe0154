package com.garnenex.dm.tracking.model;

/**
 * The two switches lost-device protection needs: first, a location provider is on; second, device
 * admin is active.
 */
public final class FeatureFlags {

    public final boolean first;
    public final boolean second;

    public FeatureFlags(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
