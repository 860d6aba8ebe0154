/*
 * Names each consent screen state, each with a label that toString returns. The labels also serve
 * as preference keys: GdprPreferences and ActivityGdprView read stored values under the labels of
 * the four single-document states, so changing a label would leave values saved under the old
 * string unread.
 */
package com.garnenex.gdpr.consent;

public enum ConsentScreenState {
    NONE("None"),
    MATERIALISTIC_TOS_COMMAND("MaterialisticTermsOfServiceCommand"),
    MATERIALISTIC_PRIVACY_NOTICE_COMMAND("MaterialisticPrivacyNoticeCommand"),
    MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND("MaterialisticTermsOfServiceAndPrivacyNoticeCommand"),
    NON_MATERIALISTIC_TOS_COMMAND("NonMaterialisticTermsOfServiceCommand"),
    NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND("NonMaterialisticPrivacyNoticeCommand"),
    NON_MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND("NonMaterialisticTermsOfServiceAndPrivacyNoticeCommand"),
    RESTRICT_COMMAND("RestrictCommand"),
    ERASURE_COMMAND("ErasureCommand");

    private final String label;

    ConsentScreenState(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
