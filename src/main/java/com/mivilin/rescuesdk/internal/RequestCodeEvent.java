/*
 * Event announcing which request code a task wants served. putRequestCode stores it in an intent
 * under EXTRA_REQUEST_CODE, and handlers read it back with -1 as the default when it is absent.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Intent;

import com.mivilin.rescuesdk.api.event.Event;

public class RequestCodeEvent extends Event {
    public static final String EXTRA_REQUEST_CODE = "ARG_REQUESTCODE";
    private final int requestCode;

    public RequestCodeEvent(
            int requestCode
    ) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void putRequestCode(Intent intent) {
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
    }
}
