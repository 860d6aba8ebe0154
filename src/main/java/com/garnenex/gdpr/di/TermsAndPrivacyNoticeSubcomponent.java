/*
 * Dagger subcomponent that uses GdprModule to inject the notice activity's fields.
 */
package com.garnenex.gdpr.di;

import com.garnenex.gdpr.TermsAndPrivacyNoticeActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {GdprModule.class})
public interface TermsAndPrivacyNoticeSubcomponent {
    void inject(TermsAndPrivacyNoticeActivity termsAndPrivacyNoticeActivity);
}
