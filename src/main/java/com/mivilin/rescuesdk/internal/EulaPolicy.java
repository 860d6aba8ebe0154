/*
 * Decides whether the EULA should be shown from a display mode and a key whose accepted flag lives
 * in EulaPrefs; acceptEula and rejectEula write that flag under the current key.
 */
package com.mivilin.rescuesdk.internal;

public class EulaPolicy {
    private EulaPrefs eulaPrefs;
    private TermsDisplayMode displayMode;
    private String eulaKey;
    private String eulaVersion;

    public EulaPolicy(EulaPrefs eulaPrefs) {
        this.eulaPrefs = eulaPrefs;
    }

    public boolean shouldShowEula() {
        // Until setDisplayMode is first called the mode is null, so neither branch matches and the
        // stored accepted flag decides.
        if (TermsDisplayMode.ALWAYS.equals(displayMode)) {
            return true;
        } else if (TermsDisplayMode.NEVER.equals(displayMode)) {
            return false;
        } else {
            return !eulaPrefs.isAccepted(eulaKey);
        }
    }

    public void acceptEula() {
        eulaPrefs.setAccepted(eulaKey);
    }

    public void setDisplayMode(TermsDisplayMode displayMode) {
        // A null mode becomes NEVER, so passing null hides the EULA.
        this.displayMode = (displayMode == null) ? TermsDisplayMode.NEVER : displayMode;
    }

    public void setEulaKey(String key) {
        this.eulaKey = key;
    }

    public String getEulaKey() {
        return eulaKey;
    }

    public void rejectEula() {
        eulaPrefs.setDeclined(eulaKey);
    }

    public String getEulaVersion() {
        return eulaVersion;
    }

    public void setEulaVersion(String eulaVersion) {
        this.eulaVersion = eulaVersion;
    }
}
