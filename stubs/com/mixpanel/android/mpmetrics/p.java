// Stand-in for a Mixpanel push helper (obfuscated name com.mixpanel.android.mpmetrics.p), which no
// registry here serves: holds the context the notification is built in.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

public class p {
    final Context context;

    public p(Context context) {
        this.context = context;
    }
}
