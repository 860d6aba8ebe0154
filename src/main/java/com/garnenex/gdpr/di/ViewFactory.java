/*
 * Factory form of GdprModule.provideView. get delegates to the static method, which calls the
 * module and throws a NullPointerException with the given message if it returns null.
 */
package com.garnenex.gdpr.di;

import com.garnenex.gdpr.ui.view.TermsAndPrivacyNoticeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<TermsAndPrivacyNoticeView> {
    private GdprModule module;

    public static TermsAndPrivacyNoticeView provideView(GdprModule module) {
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override  // javax.inject.Provider
    public final TermsAndPrivacyNoticeView get() {
        return provideView(this.module);
    }
}
