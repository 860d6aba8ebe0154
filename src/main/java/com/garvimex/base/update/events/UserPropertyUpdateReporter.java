package com.garvimex.base.update.events;

import android.content.Context;

/**
 * Reports user property updates
 *
 * @hide
 */
public final class UserPropertyUpdateReporter extends DeviceEventReporter {

    public UserPropertyUpdateReporter(Context context) {
        super(context);
    }

    /**
     * Report successful user property update
     */
    public final void reportUserPropertyUpdate() {
        reportEvent("UserPropertyUpdateEvent");
    }

    /**
     * Report failed user property update
     */
    public final void reportUserPropertyUpdateFailed() {
        reportEvent("UserPropertyUpdateFailedEvent");
    }
}
