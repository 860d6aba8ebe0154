// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android.mpmetrics), which no registry here serves.
// Keeps events, identities and properties in memory and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final String token;
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private String distinctId;
    private String aliasOf;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /** One instance per project token, as the callers share it between trackers. */
    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (instances) {
            MixpanelAPI api = instances.get(token);
            if (api == null) {
                api = new MixpanelAPI(token);
                instances.put(token, api);
            }
            return api;
        }
    }

    /** Records the event with the super properties and, when it was timed, its duration in seconds. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            JSONObject all = new JSONObject();
            for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, superProperties.get(key));
            }
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    all.put(key, properties.get(key));
                }
            }
            Long started = timedEvents.remove(eventName);
            if (started != null) {
                all.put("$duration", (System.currentTimeMillis() - started) / 1000.0);
            }
            all.put("token", token);
            if (distinctId != null) {
                all.put("distinct_id", distinctId);
            }
            event.put("event", eventName);
            event.put("properties", all);
        } catch (JSONException e) {
            return;
        }
        events.add(event);
    }

    /** Flush: there is no server to send to, so the queued events stay where they are. */
    public synchronized void a() {
    }

    /** Starts timing the named event; the next track of it carries the elapsed time. */
    public synchronized void b(String eventName) {
        timedEvents.put(eventName, System.currentTimeMillis());
    }

    /** Drops the timer of the named event. */
    public synchronized void c(String eventName) {
        timedEvents.remove(eventName);
    }

    /** Identify: later events carry this distinct id. */
    public synchronized void a(String distinctId) {
        this.distinctId = distinctId;
    }

    /** Alias: links the alias to the original id (null means the current one). */
    public synchronized void a(String alias, String original) {
        this.aliasOf = original != null ? original : distinctId;
        this.distinctId = alias;
    }

    /** Registers super properties sent with every later event. */
    public synchronized void a(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            // a value that JSON cannot hold is left out
        }
    }

    /** Registers super properties given as a map. */
    public synchronized void a(Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        a(new JSONObject(properties));
    }

    public People getPeople() {
        return people;
    }

    /** The people (profile) part: profile properties and push id of the identified user. */
    public class People {
        private final Map<String, Object> properties = new HashMap<>();
        private String peopleId;
        private String pushRegistrationId;

        /** Identify the profile. */
        public synchronized void a(String distinctId) {
            this.peopleId = distinctId;
        }

        /** Set one profile property. */
        public synchronized void a(String property, Object value) {
            properties.put(property, value);
        }

        /** Set several profile properties. */
        public synchronized void a(Map<String, Object> values) {
            if (values != null) {
                properties.putAll(values);
            }
        }

        /** Stores the push registration id of the profile. */
        public synchronized void b(String registrationId) {
            this.pushRegistrationId = registrationId;
        }

        /** The identified profile id, null until a(String) has been called. */
        public synchronized String d() {
            return peopleId;
        }
    }
}
