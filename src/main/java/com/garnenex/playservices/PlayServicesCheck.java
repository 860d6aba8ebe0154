/*
 * An availability check whose isUnavailable by default negates isAvailable.
 */
package com.garnenex.playservices;

public interface PlayServicesCheck {
    boolean isAvailable();

    default boolean isUnavailable() {
        return !isAvailable();
    }
}
