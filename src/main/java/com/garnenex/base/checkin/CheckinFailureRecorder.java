/*
 * Counts failed check-ins in CoreMetadata and records the time of the latest failure.
 */
package com.garnenex.base.checkin;

import android.content.Context;

import com.garnenex.base.data.model.CheckinFailureProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.callback.AppEvent;

public final class CheckinFailureRecorder extends AppEvent {

    private final CheckinFailureProvider metadata;

    /**
     * Takes the metadata directly, while the public constructor supplies the instance from
     * CoreMetadata.getInstance.
     */
    private CheckinFailureRecorder(final CheckinFailureProvider metadata) {
        this.metadata = metadata;
    }

    public CheckinFailureRecorder(Context context) {
        this(CoreMetadata.getInstance(context));
    }

    @Override
    public final void recordFailure() {
        int failures = metadata.getCheckinFailures();
        // CheckinSuccessRecorder resets this count to 0, so it holds the number of failures since
        // the last success.
        metadata.setCheckinFailures(failures + 1);
        metadata.setLastFailureTime(System.currentTimeMillis());
    }
}
