/*
 * Event carrying an activity and an intent. Permission and projection handlers read the
 * request-code extra from the intent and, when it matches theirs, use the activity to ask the
 * user.
 */
package com.mivilin.rescuesdk.internal;

import android.app.Activity;
import android.content.Intent;

import com.mivilin.rescuesdk.api.event.Event;

public class RequestActivityEvent extends Event {
    private final Activity activity;
    private final Intent intent;

    public RequestActivityEvent(
            Activity activity,
            Intent intent
    ) {
        this.activity = activity;
        this.intent = intent;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getIntent() {
        return intent;
    }

}
