// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), used here in
// place of the firebase-messaging AAR (see README): the data of one push message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;
    private Map<String, String> data;

    /** A message from the extras of the intent it came in. */
    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /** The message's key-value data, without the transport's own "google."/"gcm." keys. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> values = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                    values.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(values);
        }
        return data;
    }

    /** The sender of the message. */
    public String a() {
        return extras.getString("from");
    }
}
