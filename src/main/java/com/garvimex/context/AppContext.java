package com.garvimex.context;

import android.content.Context;

/**
 * Holds the application context of the given context.
 */
public final class AppContext {

    public Context context;

    public AppContext(Context context) {
        // Keeps the application context, not the given one, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }
}
