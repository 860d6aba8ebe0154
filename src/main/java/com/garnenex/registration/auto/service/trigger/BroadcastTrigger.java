/*
 * Starts auto-registration by sending an explicit broadcast aimed at AutoRegistrationReceiver from
 * the held activity; if the activity is null, start() does nothing.
 */
package com.garnenex.registration.auto.service.trigger;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.registration.auto.service.AutoRegistrationReceiver;

public final class BroadcastTrigger implements Trigger {
    private Activity activity;

    public BroadcastTrigger(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void start() {
        if (activity != null) {
            activity.sendBroadcast(new Intent(activity, AutoRegistrationReceiver.class));
        }
    }
}
