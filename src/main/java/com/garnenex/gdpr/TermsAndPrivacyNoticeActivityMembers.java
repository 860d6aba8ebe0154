/*
 * Static helpers that write an injected presenter and view straight into the activity's
 * package-private fields, giving a DI component a way to fill them from outside the class; neither
 * helper checks for null.
 */
package com.garnenex.gdpr;

import com.garnenex.gdpr.ui.presenter.ConsentViewModel;
import com.garnenex.gdpr.ui.view.TermsAndPrivacyNoticeView;

public final class TermsAndPrivacyNoticeActivityMembers {
    public static void injectPresenter(TermsAndPrivacyNoticeActivity termsAndPrivacyNoticeActivity, ConsentViewModel consentViewModel) {
        termsAndPrivacyNoticeActivity.presenter = consentViewModel;
    }

    public static void injectView(TermsAndPrivacyNoticeActivity termsAndPrivacyNoticeActivity, TermsAndPrivacyNoticeView termsAndPrivacyNoticeView) {
        termsAndPrivacyNoticeActivity.view = termsAndPrivacyNoticeView;
    }
}
