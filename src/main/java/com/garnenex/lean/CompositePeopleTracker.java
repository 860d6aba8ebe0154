/*
 * Forwards each PeoplePropertyTracker call to all wrapped trackers in the order given to the
 * constructor, so identity and profile data reach every backend from one call.
 */
package com.garnenex.lean;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.DeviceMetadata;

public final class CompositePeopleTracker implements PeoplePropertyTracker {

    private PeoplePropertyTracker[] trackers;

    /**
     * The varargs array is stored as passed; with no arguments every method does nothing. Being
     * package-private, it can only be built from this package.
     */
    CompositePeopleTracker(@NonNull PeoplePropertyTracker... trackers) {
        this.trackers = trackers;
    }

    @Override
    public void identify(DeviceMetadata metadata, String brandedName) {
        // A throw from one tracker stops the loop, so trackers after it are not identified on that
        // call.
        for (PeoplePropertyTracker tracker : trackers) {
            tracker.identify(metadata, brandedName);
        }
    }

    @Override
    public void updateProfile(DeviceMetadata metadata, String brandedName) {
        for (PeoplePropertyTracker tracker : trackers) {
            tracker.updateProfile(metadata, brandedName);
        }
    }

    @Override
    public void setProperty(@Property String propertyKey, Object value) {
        for (PeoplePropertyTracker tracker : trackers) {
            tracker.setProperty(propertyKey, value);
        }
    }

    @Override
    public void setSuperProperty(@Property String propertyKey, Object value) {
        for (PeoplePropertyTracker tracker : trackers) {
            tracker.setSuperProperty(propertyKey, value);
        }
    }
}
