/*
 * Tells whether the EULA still needs accepting, through the fixed-key methods of EulaPrefs, and
 * holds the URL of the EULA text.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

public class EulaViewModel {

    private static final String EULA_URL_FORMAT = "http://%s/Customer/MobileEULAText.aspx?language=%s";

    private EulaPrefs eulaPrefs;
    private boolean eulaDisabled;
    private String eulaUrl;

    public EulaViewModel(EulaPrefs eulaPrefs, String targetHost, String language) {
        this.eulaPrefs = eulaPrefs;
        // Built once from host and language, so changing either needs a new instance.
        this.eulaUrl = String.format(Locale.US, EULA_URL_FORMAT, targetHost, language);
    }

    public boolean isEulaRequired() {
        // Disabling wins over the stored flag, which reads false when never set.
        if (eulaDisabled) {
            return false;
        }
        return !eulaPrefs.isEulaAccepted();
    }

    public void acceptEula() {
        eulaPrefs.acceptEula();
    }

    public void setEulaDisabled(boolean eulaDisabled) {
        this.eulaDisabled = eulaDisabled;
    }

    public String getEulaUrl() {
        return eulaUrl;
    }
}
