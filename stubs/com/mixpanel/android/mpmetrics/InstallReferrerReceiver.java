// Stand-in for Mixpanel's InstallReferrerReceiver (com.mixpanel.android.mpmetrics), which no registry
// here serves. Keeps the utm_ values of the last install referrer in memory and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {
    private static final Map<String, String> referrer = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra("referrer");
        if (value == null) {
            return;
        }
        Uri parsed = Uri.parse("referrer:/?" + value);
        synchronized (referrer) {
            referrer.clear();
            for (String name : parsed.getQueryParameterNames()) {
                if (name.startsWith("utm_")) {
                    referrer.put(name, parsed.getQueryParameter(name));
                }
            }
        }
    }
}
