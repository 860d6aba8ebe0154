/*
 * People tracker whose methods all do nothing. AnalyticsManager.reset installs it so identify and
 * property calls are dropped while analytics is off, without callers needing null checks.
 */
package com.garnenex.lean;

import com.garnenex.base.data.model.DeviceMetadata;

public final class NoOpPeopleTracker implements PeoplePropertyTracker {
    @Override
    public void identify(DeviceMetadata deviceMetadata, String brandedName) {

    }

    @Override
    public void updateProfile(com.garnenex.base.data.model.DeviceMetadata deviceMetadata, String brandedName) {

    }

    @Override
    public void setProperty(@Property String propertyKey, Object value) {

    }

    @Override
    public void setSuperProperty(@Property String propertyKey, Object value) {

    }
}
