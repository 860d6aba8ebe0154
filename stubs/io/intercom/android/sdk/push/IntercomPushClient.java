// Stand-in for the Intercom Android SDK's IntercomPushClient (io.intercom.android.sdk.push), which no
// registry here serves. Keeps the push token and the pushes handed to it in memory and sends nothing.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntercomPushClient {
    private static String token;
    private static final List<Map<String, String>> pushes = new ArrayList<>();

    public IntercomPushClient() {
    }

    public void sendTokenToIntercom(Application application, String pushToken) {
        synchronized (pushes) {
            token = pushToken;
        }
    }

    /** A push is Intercom's when one of its keys, or its receiver, names Intercom. */
    public boolean isIntercomPush(Map<String, String> data) {
        if (data == null) {
            return false;
        }
        String receiver = data.get("receiver");
        if (receiver != null && receiver.toLowerCase(Locale.US).contains("intercom")) {
            return true;
        }
        for (String key : data.keySet()) {
            if (key.toLowerCase(Locale.US).startsWith("intercom")) {
                return true;
            }
        }
        return false;
    }

    public void handlePush(Application application, Map<String, String> data) {
        synchronized (pushes) {
            pushes.add(new HashMap<>(data));
        }
    }
}
