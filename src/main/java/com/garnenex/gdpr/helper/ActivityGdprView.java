/*
 * Supplies the Android side of the consent screens for one Activity. It works out which consent
 * screen applies from values saved in GdprPreferences, uses that to choose the materialistic or
 * non-materialistic disclaimer text, and turns the policy names in the text into tappable links.
 * Every link URL comes from buildPolicyUrl with the current device's type and version code, and
 * each tap logs an analytics event before URLSpan opens the page. Navigation and the user and
 * device IDs come from the wrapped Activity and CoreMetadata.
 */
package com.garnenex.gdpr.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Path;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

public final class ActivityGdprView implements GdprView {
    private Activity activity;
    /**
     * Package-visible and not final, which is why getUserId and getDeviceId check it for null.
     */
    CoreMetadata coreMetadata;

    public ActivityGdprView(Activity activity) {
        this.activity = activity;
        // Looked up once here, so the IDs returned later come from this one CoreMetadata instance.
        coreMetadata = CoreMetadata.getInstance(activity.getBaseContext());
    }

    /**
     * Path resolves urlPath against the API host and adds device_type and client_version_code as
     * query parameters. If Path throws MissingPathTokenException, the exception is reported and
     * the plain host + "/" + urlPath is returned, so "terms" yields the host's /terms URL without
     * the device query.
     */
    private static String buildPolicyUrl(String urlPath, Device device) {
        try {
            Path path = new Path(urlPath);
            path.addQuery("device_type", device.type);
            path.addQuery("client_version_code", String.valueOf(device.clientVersionCode));
            return path.buildUrl(AppSettings.getApiHostUrl()).toString();
        } catch (ApiClient.MissingPathTokenException e) {
            CrashReporter.getInstance().logException(e);
            return AppSettings.getApiHostUrl() + "/" + urlPath;
        }
    }

    @Override
    public final void finish() {
        activity.finish();
    }

    @Override
    public final void openHome() {
        // CLEAR_TASK together with NEW_TASK clears the existing task, so the home screen starts as
        // the task's only activity; this method does not call finish itself.
        activity.startActivity(new Intent(activity, TabbedHomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Re-reads the four single-document values on each call, keyed by their enum labels; null and
     * "" both count as unset. A terms value together with a privacy value gives a combined state,
     * which is materialistic unless both values are non-materialistic; for example,
     * non-materialistic terms plus materialistic privacy gives
     * MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND. When no such pair exists, the first set value
     * in the order materialistic terms, materialistic privacy, non-materialistic terms,
     * non-materialistic privacy decides the state, and with none set the result is NONE.
     * RESTRICT_COMMAND and ERASURE_COMMAND are never returned.
     */
    @Override
    public final ConsentScreenState getScreenState() {
        GdprPreferences pref = GdprPreferences.create(activity.getApplicationContext());

        String materialisticTOS = pref.getString(ConsentScreenState.MATERIALISTIC_TOS_COMMAND.toString());
        String materialisticPrivacy = pref.getString(ConsentScreenState.MATERIALISTIC_PRIVACY_NOTICE_COMMAND.toString());
        String nonMaterialisticPrivacy = pref.getString(ConsentScreenState.NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND.toString());
        String nonMaterialisticTOS = pref.getString(ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND.toString());

        if (!TextUtils.isEmpty(materialisticTOS) && !TextUtils.isEmpty(materialisticPrivacy)) {
            return ConsentScreenState.MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND;
        } else if (!TextUtils.isEmpty(materialisticTOS) && !TextUtils.isEmpty(nonMaterialisticPrivacy)) {
            return ConsentScreenState.MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND;
        } else if (!TextUtils.isEmpty(nonMaterialisticTOS) && !TextUtils.isEmpty(materialisticPrivacy)) {
            return ConsentScreenState.MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND;
        } else if (!TextUtils.isEmpty(nonMaterialisticTOS) && !TextUtils.isEmpty(nonMaterialisticPrivacy)) {
            return ConsentScreenState.NON_MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND;
        } else if (!TextUtils.isEmpty(materialisticTOS)) {
            return ConsentScreenState.MATERIALISTIC_TOS_COMMAND;
        } else if (!TextUtils.isEmpty(materialisticPrivacy)) {
            return ConsentScreenState.MATERIALISTIC_PRIVACY_NOTICE_COMMAND;
        } else if (!TextUtils.isEmpty(nonMaterialisticTOS)) {
            return ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND;
        } else if (!TextUtils.isEmpty(nonMaterialisticPrivacy)) {
            return ConsentScreenState.NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND;
        } else {
            return ConsentScreenState.NONE;
        }
    }

    /**
     * Derived from getScreenState on every call, not from the flag in
     * GdprPreferences.isMaterialistic, so it is true only while a materialistic terms or privacy
     * value is stored. The three disclaimer getters each call it, so each of them re-reads the
     * preferences.
     */
    @Override
    public final boolean isMaterialistic() {
        switch (getScreenState()) {
            case MATERIALISTIC_TOS_COMMAND:
            case MATERIALISTIC_PRIVACY_NOTICE_COMMAND:
            case MATERIALISTIC_TOS_AND_PRIVACY_NOTICE_COMMAND:
                return true;
            default:
                return false;
        }
    }

    /**
     * Puts both names, joined as "<terms> and <privacy>", into the {0} slot of the disclaimer,
     * then links the first occurrence of each name. For example, if the template were "By
     * continuing you agree to {0}." with the names "Terms of Service" and "Privacy Notice", the
     * terms span would run from 27 to 43 and the privacy span would start at 48, after the five
     * characters of " and ". The filled text must contain both names; otherwise indexOf returns -1
     * and setSpan rejects the negative start.
     */
    @Override
    public final SpannableString getTermsAndPrivacyText() {
        String text;
        if (isMaterialistic()) {
            text = activity.getString(R.string.disclaimers_text_materialistic);
        } else {
            text = activity.getString(R.string.disclaimers_text_non_materialistic);
        }

        String term = activity.getString(R.string.terms_of_service);
        String privacy = activity.getString(R.string.privacy_notice);

        text = text.replace("{0}", term + " and " + privacy);
        int startIndex = text.indexOf(term);
        int privacyStart = text.indexOf(privacy);
        SpannableString spannableString = new SpannableString(text);
        // Separate style span objects are needed, because setting the same span object a second
        // time only moves it to the new range.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.white_link_style);
        TextAppearanceSpan textAppearanceSpanPrivacy = new TextAppearanceSpan(activity, R.style.white_link_style);
        // The device is read once and shared by both link URLs.
        final Device device = new DefaultDeviceProvider(activity).getDevice();

        URLSpan termsSpan = new URLSpan(buildPolicyUrl("terms", device)) {
            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_TERMS_LINK_TAPPED)
                        .build());
                // The analytics event is tracked before super.onClick opens the URL, so the tap is
                // already logged if opening the page throws.
                super.onClick(widget);
            }
        };

        URLSpan privacySpan = new URLSpan(buildPolicyUrl("privacy", device)) {
            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_PRIVACY_LINK_TAPPED)
                        .build());
                super.onClick(widget);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link; each link
        // span and its style span cover the same range.
        spannableString.setSpan(termsSpan, startIndex, startIndex + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpan, startIndex, startIndex + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpanPrivacy, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }


    /**
     * Follows the same steps as getTermsAndPrivacyText, but only the terms name goes into {0}, so
     * the text gets a single link.
     */
    @Override
    public final SpannableString getTermsText() {
        String text;
        if (isMaterialistic()) {
            text = activity.getString(R.string.disclaimers_text_materialistic);
        } else {
            text = activity.getString(R.string.disclaimers_text_non_materialistic);
        }

        String term = activity.getString(R.string.terms_of_service);

        text = text.replace("{0}", term);
        int startIndex = text.indexOf(term);

        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.white_link_style);
        final Device device = new DefaultDeviceProvider(activity).getDevice();
        URLSpan termsSpan = new URLSpan(buildPolicyUrl("terms", device)) {
            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_TERMS_LINK_TAPPED)
                        .build());
                super.onClick(widget);
            }
        };

        spannableString.setSpan(termsSpan, startIndex, startIndex + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpan, startIndex, startIndex + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * Does the same for the privacy notice, using the privacy URL and the privacy tap event.
     */
    @Override
    public final SpannableString getPrivacyText() {
        String text;
        if (isMaterialistic()) {
            text = activity.getString(R.string.disclaimers_text_materialistic);
        } else {
            text = activity.getString(R.string.disclaimers_text_non_materialistic);
        }

        String privacy = activity.getString(R.string.privacy_notice);

        text = text.replace("{0}", privacy);
        int privacyStart = text.indexOf(privacy);

        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.white_link_style);
        final Device device = new DefaultDeviceProvider(activity).getDevice();
        URLSpan privacySpan = new URLSpan(buildPolicyUrl("privacy", device)) {
            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_PRIVACY_LINK_TAPPED)
                        .build());
                super.onClick(widget);
            }
        };

        spannableString.setSpan(privacySpan, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpan, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    /**
     * Uses one fixed template whatever the screen state. It fills {0}, {1} and {2} with the terms,
     * privacy and cookie names in that order, then links the first occurrence of each name.
     */
    @Override
    public final SpannableString getThreeDynamicText() {
        String text;

        text = activity.getString(R.string.disclaimers_three_dynamic);

        String terms = activity.getString(R.string.terms_of_service);
        String privacy = activity.getString(R.string.privacy_notice);
        String cookie = activity.getString(R.string.cookie_notice);

        text = text.replace("{0}", terms)
                .replace("{1}", privacy)
                .replace("{2}", cookie);
        int termsStart = text.indexOf(terms);
        int privacyStart = text.indexOf(privacy);
        int cookieStart = text.indexOf(cookie);

        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textAppearanceSpanTerms = new TextAppearanceSpan(activity, R.style.white_link_style);
        TextAppearanceSpan textAppearanceSpanPrivacy = new TextAppearanceSpan(activity, R.style.white_link_style);
        TextAppearanceSpan textAppearanceSpanCookie = new TextAppearanceSpan(activity, R.style.white_link_style);
        final Device device = new DefaultDeviceProvider(activity).getDevice();
        URLSpan termsSpan = new URLSpan(buildPolicyUrl("terms", device)) {

            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity)
                        .track(new Analytic.Builder()
                                .withEvent(Analytic.Event.GDPR_TERMS_LINK_TAPPED)
                                .build());
                super.onClick(widget);
            }
        };

        URLSpan privacySpan = new URLSpan(buildPolicyUrl("privacy", device)) {

            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.GDPR_PRIVACY_LINK_TAPPED)
                        .build());
                super.onClick(widget);
            }
        };

        // The cookie link reuses the privacy URL with the #cookies_notice fragment appended after
        // any query that buildPolicyUrl added, and it logs its own COOKIES_LINK_TAPPED event.
        URLSpan cookieSpan = new URLSpan(buildPolicyUrl("privacy", device) + "#cookies_notice") {

            @Override
            public void onClick(View widget) {
                AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.COOKIES_LINK_TAPPED)
                        .build());
                super.onClick(widget);
            }
        };

        // Each name gets a URL span and a style span over the same range; a name missing from the
        // filled text makes indexOf return -1, and setSpan then fails.
        spannableString.setSpan(termsSpan, termsStart, termsStart + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpanTerms, termsStart, termsStart + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpanPrivacy, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cookieSpan, cookieStart, cookieStart + cookie.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpanCookie, cookieStart, cookieStart + cookie.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Returns null when coreMetadata is null; otherwise returns the user ID that CoreMetadata
     * holds.
     */
    @Override
    public final String getUserId() {
        if (coreMetadata != null) {
            return coreMetadata.getUserId();
        }
        return null;
    }

    @Override
    public final String getDeviceId() {
        if (coreMetadata != null) {
            return coreMetadata.getDeviceId();
        }
        return null;
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }
}
