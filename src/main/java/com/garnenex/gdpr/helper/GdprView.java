/*
 * Defines what the consent flow needs from its screen: navigation, the screen state worked out
 * from stored consent values, disclaimer texts with tappable links, and the user and device IDs.
 * ActivityGdprView implements it on top of an Activity.
 */
package com.garnenex.gdpr.helper;

import android.app.Activity;
import android.text.SpannableString;

import com.garnenex.gdpr.consent.ConsentScreenState;

public interface GdprView {
    void finish();
    void openHome();

    ConsentScreenState getScreenState();

    boolean isMaterialistic();

    SpannableString getTermsAndPrivacyText();

    SpannableString getTermsText();

    SpannableString getPrivacyText();

    SpannableString getThreeDynamicText();

    String getUserId();

    String getDeviceId();

    Activity getActivity();
}
