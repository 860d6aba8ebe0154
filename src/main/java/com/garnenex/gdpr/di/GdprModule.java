/*
 * Dagger module tied to one activity that supplies the notice screen's view and presenter. Each
 * provider builds a new instance on every call around the module's activity; the presenter gets
 * the application context plus an activity-backed GDPR view wrapper.
 */
package com.garnenex.gdpr.di;

import android.app.Activity;
import android.content.Context;

import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.gdpr.helper.ActivityGdprView;
import com.garnenex.gdpr.ui.presenter.ConsentUpdatePresenter;
import com.garnenex.gdpr.ui.presenter.ConsentViewModel;
import com.garnenex.gdpr.ui.view.TermsAndPrivacyNoticeView;
import com.garnenex.gdpr.ui.view.TermsAndPrivacyNoticeViewImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class GdprModule extends ActivityModule {
    public GdprModule(Activity activity) {
        super(activity);
    }

    @Provides
    public TermsAndPrivacyNoticeView provideView() {
        return new TermsAndPrivacyNoticeViewImpl(activity);
    }

    @Provides
    public ConsentViewModel providePresenter(@ApplicationContext Context context) {
        ActivityGdprView gdprView = new ActivityGdprView(activity);
        return new ConsentUpdatePresenter(context, gdprView);
    }
}
