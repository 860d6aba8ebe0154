// Stand-in for the Intercom Android SDK's Intercom (io.intercom.android.sdk), which no registry here
// serves. Keeps the user, attributes, events and composer requests in memory and sends nothing.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Intercom {
    private static Intercom client;

    private final String apiKey;
    private final String appId;
    private Registration user;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, ?>> eventProperties = new ArrayList<>();
    private int composerRequests;

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(apiKey, appId);
    }

    /** The client made by initialize; before that, one with no keys. */
    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom(null, null);
        }
        return client;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        user = registration;
    }

    public synchronized void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.attributes);
    }

    /** Forgets the user and what was kept for it. */
    public synchronized void logout() {
        user = null;
        attributes.clear();
        events.clear();
        eventProperties.clear();
    }

    public synchronized void displayMessageComposer() {
        composerRequests++;
    }

    public synchronized void logEvent(String eventName) {
        logEvent(eventName, new HashMap<String, Object>());
    }

    public synchronized void logEvent(String eventName, Map<String, ?> metaData) {
        events.add(eventName);
        eventProperties.add(new HashMap<>(metaData));
    }
}
