// Stand-in for a Mixpanel push helper that the code reaches under an obfuscated name (its real name is
// not known here; named after its use), which no registry here serves: holds the context the
// notification is built in.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

public class NotificationContext {
    final Context context;

    public NotificationContext(Context context) {
        this.context = context;
    }
}
