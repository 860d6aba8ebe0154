/*
 * Writes the consent records from a GDPR command into stored preferences and, when a materialistic
 * consent is pending, opens the notice screen. applyConsents maps each record's type and change
 * flag to a screen state, skips blacklisted or already-stored iteration guids, and records new
 * guids under that state's name. Materialistic changes also restrict data processing.
 * showNoticeIfNeeded then checks the application's current activity. The two constructors differ
 * only in whether the collaborators are built from a context or passed in.
 */
package com.garnenex.gdpr.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnenex.GarneNexApplication;
import com.garnenex.gdpr.TermsAndPrivacyNoticeActivity;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;

import java.util.ArrayList;

public final class ConsentHandler {
    private GdprPreferences consentStore;
    private GdprController noticeHelper;
    private GarneNexApplication application;

    public ConsentHandler(Context context) {
        consentStore = GdprPreferences.create(context);
        noticeHelper = new GdprController(context);
        application = (GarneNexApplication) context.getApplicationContext();
    }

    public ConsentHandler(GdprPreferences consentStore, GdprController noticeHelper,
                          GarneNexApplication application) {
        this.consentStore = consentStore;
        this.noticeHelper = noticeHelper;
        this.application = application;
    }

    public void applyConsents(ArrayList<ConsentRecord> extras) {
        for (ConsentRecord consent : extras) {
            String iterationGuid = consent.getConsentIterationGuid();
            // A record whose type is neither "PRIVACY" nor "TOU" stays NONE, but its guid is still
            // stored under the NONE key.
            ConsentScreenState screenState = ConsentScreenState.NONE;

            // Type matching is exact and case-sensitive.
            if (consent.getConsentType().equals("PRIVACY")) {

                screenState = consent.isMaterialisticChanges() ?
                        ConsentScreenState.MATERIALISTIC_PRIVACY_NOTICE_COMMAND :
                        ConsentScreenState.NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND;

            } else if (consent.getConsentType().equals("TOU")) {

                if (consent.isMaterialisticChanges()) {
                    screenState = ConsentScreenState.MATERIALISTIC_TOS_COMMAND;
                } else {
                    screenState = ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND;
                }
            }

            // The blacklist is checked before storing, so a blacklisted guid never replaces the
            // stored value.
            if (consentStore.isBlacklisted(iterationGuid)) {
                continue;
            }

            // Stores a guid once per screen state. For example, if MATERIALISTIC_TOS_COMMAND
            // already holds "g1", a TOU record with "g1" is skipped, while "g2" overwrites it and
            // goes on to the switch.
            if (!iterationGuid.equals(consentStore.getString(screenState.toString()))) {
                consentStore.putString(screenState.toString(), iterationGuid);
            } else {
                continue;
            }

            // Only the two materialistic states restrict data processing; non-materialistic ones
            // are just recorded.
            switch (screenState) {
                case MATERIALISTIC_PRIVACY_NOTICE_COMMAND:
                case MATERIALISTIC_TOS_COMMAND:
                    noticeHelper.restrictDataProcessing();
                    break;

                default:
                    break;
            }
        }
    }

    public void showNoticeIfNeeded(Context context){
        if (application.isForegrounded() && consentStore.hasMaterialisticConsent()) {
            Activity currentActivity = application.getCurrentActivity();
            // Prevents a second copy of the notice from being stacked over one that is already on
            // top.
            boolean gdprActivityDisplayed = (currentActivity instanceof TermsAndPrivacyNoticeActivity);
            if (currentActivity != null && !currentActivity.isFinishing() && !gdprActivityDisplayed) {
                GarneNexApplication.setReady(true);
                // Starting from the current activity keeps the notice in that activity's task; the
                // context argument only sets the Intent's target package.
                currentActivity.startActivity(new Intent(context, TermsAndPrivacyNoticeActivity.class));
            }
        }
    }
}
