/*
 * Reports Google Play services as available only when GoogleApiAvailability returns
 * ConnectionResult.SUCCESS for the stored context; every other status code counts as unavailable
 * and is discarded.
 */
package com.garnenex.playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.garnenex.common.util.Maybe;

public final class PlayServicesAvailabilityCheck implements PlayServicesCheck {

    private Context context;

    public PlayServicesAvailabilityCheck(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isAvailable() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Status 0 means success; any other status is kept as an error code
        return !(status == ConnectionResult.SUCCESS ? Maybe.nothing() : Maybe.just(status)).hasValue();
    }
}
