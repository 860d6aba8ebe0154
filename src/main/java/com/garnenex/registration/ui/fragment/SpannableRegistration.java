package com.garnenex.registration.ui.fragment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.garnenex.base.helper.TermsUrlBuilder;
import com.garnenex.base.helper.UrlBuilder;
import com.garnenex.base.helper.tenant.CoreMetadataTenantSource;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

/**
 * Registration and consent texts whose document names are links: the terms of service, the
 * privacy notice (both for the current tenant) and the password reset page.
 */
public final class SpannableRegistration {

    private SpannableRegistration() {
    }

    public static CharSequence getTermsAndPrivacyText(Context context) {
        String terms = context.getString(R.string.terms_of_service);
        String privacy = context.getString(R.string.privacy_notice);
        String text = context.getString(R.string.registration_terms_and_privacy)
                .replace("{0}", terms)
                .replace("{1}", privacy);
        SpannableString spannable = new SpannableString(text);
        link(spannable, terms, termsUrl(context));
        link(spannable, privacy, privacyUrl(context));
        return spannable;
    }

    public static SpannableString getTermsOfServiceTextGDPR(Context context) {
        String terms = context.getString(R.string.terms_of_service);
        SpannableString spannable = new SpannableString(
                context.getString(R.string.registration_consent_terms).replace("{0}", terms));
        link(spannable, terms, termsUrl(context));
        return spannable;
    }

    public static SpannableString getPrivacyNoticeTextGDPR(Context context) {
        String privacy = context.getString(R.string.privacy_notice);
        SpannableString spannable = new SpannableString(
                context.getString(R.string.registration_consent_privacy).replace("{0}", privacy));
        link(spannable, privacy, privacyUrl(context));
        return spannable;
    }

    public static SpannableString getAnalyticsConsentTextGDPR(Context context) {
        String privacy = context.getString(R.string.privacy_notice);
        SpannableString spannable = new SpannableString(
                context.getString(R.string.registration_consent_analytics).replace("{0}", privacy));
        link(spannable, privacy, privacyUrl(context));
        return spannable;
    }

    public static CharSequence getResetPasswordLink(Context context) {
        String text = context.getString(R.string.registration_reset_password);
        SpannableString spannable = new SpannableString(text);
        link(spannable, text, AppSettings.getApiHostUrl() + "/password/reset");
        return spannable;
    }

    private static String termsUrl(Context context) {
        return new TermsUrlBuilder(CoreMetadataTenantSource.create(context)).buildUrl();
    }

    private static String privacyUrl(Context context) {
        return new UrlBuilder(CoreMetadataTenantSource.create(context)).buildUrl();
    }

    /**
     * Links the first occurrence of the phrase; a text without it is left plain.
     */
    private static void link(SpannableString spannable, String phrase, String url) {
        int start = spannable.toString().indexOf(phrase);
        if (start >= 0) {
            spannable.setSpan(new URLSpan(url), start, start + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
