/*
 * Reads from the given LocationTracker whether any location provider is on and stores that boolean
 * under the "Location services enabled" people property. Each report call repeats the check, so
 * the property reflects the state at the time of the call.
 */
package com.garnenex.dm.locate.state;

import com.garnenex.dm.status.LocationTracker;
import com.garnenex.lean.PeoplePropertyTracker;

public final class LocationStateReporter {

    private LocationTracker locationState;
    private PeoplePropertyTracker propertyTracker;

    public LocationStateReporter(LocationTracker locationState, PeoplePropertyTracker propertyTracker) {
        this.locationState = locationState;
        this.propertyTracker = propertyTracker;
    }

    public final void report() {
        boolean locationEnabled = locationState.isAnyProviderEnabled();
        propertyTracker.setProperty("Location services enabled", locationEnabled);
    }

}
