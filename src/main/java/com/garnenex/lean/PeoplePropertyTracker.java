/*
 * Contract for backends that keep a user profile, fed from DeviceMetadata plus an app name or from
 * single key/value pairs.
 */
package com.garnenex.lean;

import com.garnenex.base.data.model.DeviceMetadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PeoplePropertyTracker {

    void identify(DeviceMetadata metadata, String appName);

    void updateProfile(DeviceMetadata metadata, String appName);

    void setProperty(@Property String propertyKey, Object value);

    void setSuperProperty(@Property String propertyKey, Object value);

    /**
     * Source retention means the marker on property keys is dropped at compile time, so no key is
     * checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Property {}

}
