/*
 * Stores EULA accepted flags in a preference store named EULA_PREFS; the key-taking methods read
 * and write any given key, while acceptEula and isEulaAccepted use the key fixed at construction.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;

public class EulaPrefs extends PreferenceStore {

    private static final String PREFS_NAME = "EULA_PREFS";
    private String key;

    public EulaPrefs(Context context, String eulaKey) {
        super(context, PREFS_NAME);

        key = eulaKey;
    }

    public void setAccepted(String eulaKey) {
        putBoolean(eulaKey, true);
    }

    public void setDeclined(String eulaKey){
        putBoolean(eulaKey, false);
    }

    public boolean isAccepted(String eulaKey){
        // A key never written reads as not accepted.
        return getBoolean(eulaKey, false);
    }

    public void acceptEula(){
        putBoolean(key, true);
    }

    public boolean isEulaAccepted(){
        return getBoolean(key, false);
    }
}
