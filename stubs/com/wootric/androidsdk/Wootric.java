// Stand-in for the Wootric SDK's Wootric (com.wootric.androidsdk), which no registry here serves.
// Keeps the end user, properties and survey requests in memory; it shows and sends nothing.
package com.wootric.androidsdk;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

public class Wootric {
    private static Wootric current;

    private final String clientId;
    private final String accountToken;
    private String endUserEmail;
    private String endUserExternalId;
    private HashMap<String, String> properties = new HashMap<>();
    private int surveyRequests;

    private Wootric(String clientId, String accountToken) {
        this.clientId = clientId;
        this.accountToken = accountToken;
    }

    /** One instance for the same keys; new keys start a new one. */
    public static synchronized Wootric init(FragmentActivity activity, String clientId, String accountToken) {
        if (current == null || !equal(current.clientId, clientId) || !equal(current.accountToken, accountToken)) {
            current = new Wootric(clientId, accountToken);
        }
        return current;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setEndUserEmail(String email) {
        endUserEmail = email;
    }

    public void setEndUserExternalId(String externalId) {
        endUserExternalId = externalId;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = new HashMap<>(properties);
    }

    public void survey() {
        surveyRequests++;
    }
}
