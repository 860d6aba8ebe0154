package com.mivilin.rescuesdk.internal;

import android.content.Intent;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Carries the result the helper activity got back for a request code to the handlers; the data may
 * be null.
 */
public class ActivityResultEvent extends Event {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
