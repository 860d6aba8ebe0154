/*
 * Holds one consent entry as Jackson maps it to and from JSON: the data subject, the consent type,
 * whether consent was given, whether it can be withdrawn, an iteration GUID and a flag for
 * materialistic changes. Each field carries @JsonProperty, which binds a snake_case JSON key to
 * the camelCase field and lets Jackson see the private field even where only a setter is declared.
 */
package com.garnenex.gdpr.consent;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConsentRecord {

    @JsonProperty("data_subject")
    private String dataSubject;

    @JsonProperty("withdrawable")
    private boolean withdrawable;

    @JsonProperty("consent_type")
    private String consentType;

    @JsonProperty("consented")
    private boolean consented;

    @JsonProperty("consent_iteration_guid")
    private String consentIterationGuid;

    /**
     * Read through isMaterialisticChanges; when the key is absent the field keeps the Java boolean
     * default of false.
     */
    @JsonProperty("materialistic_changes")
    private boolean materialisticChanges;

    public final String getConsentIterationGuid() {
        return consentIterationGuid;
    }

    public final void setConsentIterationGuid(String consentIterationGuid) {
        this.consentIterationGuid = consentIterationGuid;
    }

    public final void setDataSubject(String dataSubject) {
        this.dataSubject = dataSubject;
    }

    public final void setWithdrawable(boolean withdrawable) {
        this.withdrawable = withdrawable;
    }

    public final void setConsented(boolean consented) {
        this.consented = consented;
    }

    public final boolean isMaterialisticChanges() {
        return materialisticChanges;
    }

    public final void setMaterialisticChanges(boolean materialisticChanges) {
        this.materialisticChanges = materialisticChanges;
    }

    public final String getConsentType() {
        return consentType;
    }

    public final void setConsentType(String consentType) {
        this.consentType = consentType;
    }
}
