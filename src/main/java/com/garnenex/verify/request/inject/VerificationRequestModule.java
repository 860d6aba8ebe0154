/*
 * Builds the verification request screen's presenter and view from the activity and the intent
 * that launched it. providePresenter assembles feature flags from the client feature table, a
 * phone validator, a hint navigator bound to the activity, an optional prefilled number and an
 * update-mode flag. All of these are read when the presenter is provided, not when the module is
 * built.
 */
package com.garnenex.verify.request.inject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.registration.validation.PhoneValidator;
import com.garnenex.verify.flags.RemoteVerificationFeatures;
import com.garnenex.verify.request.api.VerificationRequester;
import com.garnenex.verify.request.navigation.GoogleHintNavigator;
import com.garnenex.verify.request.ui.presenter.VerificationView;
import com.garnenex.verify.request.ui.presenter.VerifyRequestPresenter;
import com.garnenex.verify.request.ui.view.VerificationRequestView;
import com.garnenex.verify.request.ui.view.VerificationRequestViewImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module for phone number verification request activity.
 */
@Module
public final class VerificationRequestModule extends ActivityModule {

    /**
     * The launch intent is kept so that providePresenter can read its extras later.
     */
    private Intent intent;

    public VerificationRequestModule(Activity activity, Intent intent) {
        super(activity);
        this.intent = intent;
    }

    @Provides
    public final VerificationView providePresenter(
            @ApplicationContext Context context, VerificationRequester api) {

        // Feature flags are read through the client feature DAO of the shared database instance.
        RemoteVerificationFeatures featureStore = new RemoteVerificationFeatures(
                CoreDatabase.getInstance(context).getClientFeatureDao());

        PhoneValidator validator = new PhoneValidator();

        GoogleHintNavigator hintNavigator = new GoogleHintNavigator(activity);

        // Without a "line_number" extra, the presenter receives no prefilled number.
        Maybe<String> phoneNumberHint = Maybe.nothing();
        if (intent.hasExtra("line_number")) {
            phoneNumberHint = Maybe.just(intent.getStringExtra("line_number"));
        }

        // A missing extra yields false, so update mode is on only when the launcher explicitly
        // passed true.
        boolean updateVerifiedNumber = intent.hasExtra("extra_update_verified_number")
                && intent.getBooleanExtra("extra_update_verified_number", false);

        AnalyticsTracker analyticsTracker = AnalyticsHelper.getAnalyticsTracker(context);

        // Each call creates a separate presenter object.
        return new VerifyRequestPresenter(featureStore, validator, api, hintNavigator, phoneNumberHint, updateVerifiedNumber, analyticsTracker);
    }

    @Provides
    public final VerificationRequestView provideView() {
        // Each call builds a new view tied to the activity.
        return new VerificationRequestViewImpl(activity);
    }

}
