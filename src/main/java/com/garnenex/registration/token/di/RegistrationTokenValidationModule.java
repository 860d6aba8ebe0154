/*
 * Builds the token validation screen's presenter and view for one activity. providePresenter puts
 * a checksum validator in front of the remote validator and adds a navigator bound to the
 * activity, along with app-wide metadata, the client feature table, preferences and a carrier
 * checker. It also reads an optional token from the launching intent's extras. provideView creates
 * the view on the same activity.
 */
package com.garnenex.registration.token.di;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.token.navigation.TokenNavigation;
import com.garnenex.registration.token.navigation.TokenNavigator;
import com.garnenex.registration.token.remote.RemoteTokenValidator;
import com.garnenex.registration.token.remote.RemoteTokenValidatorImpl;
import com.garnenex.registration.token.ui.presenter.ValidationPresenter;
import com.garnenex.registration.token.ui.presenter.ValidationPresenterImpl;
import com.garnenex.registration.token.ui.view.RegistrationTokenValidationViewImpl;
import com.garnenex.registration.token.ui.view.TokenValidationView;
import com.garnenex.registration.token.validation.ChecksumTokenValidator;
import com.garnenex.registration.token.validation.TokenValidator;

import dagger.Module;
import dagger.Provides;

/**
 * Provides presenter and view for the token validation screen
 */
@Module
public final class RegistrationTokenValidationModule extends ActivityModule {
    /**
     * Launching intent; its extras may carry a "token" value, which is read again on each
     * providePresenter call.
     */
    private Intent intent;

    public RegistrationTokenValidationModule(Activity activity, Intent intent) {
        super(activity);
        this.intent = intent;
    }

    @Provides
    public ValidationPresenter providePresenter(@ApplicationContext Context context) {
        RemoteTokenValidator remoteValidator = new RemoteTokenValidatorImpl(activity);
        // Local checks run first; the remote validator is reached only when the token passes them.
        TokenValidator localValidator = new ChecksumTokenValidator(remoteValidator);
        TokenNavigation navigator = new TokenNavigator(
                activity, ActivityNavigatorFactory.create(activity));
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        ClientFeatureDao clientFeatureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        AutoRegistrationPrefs prefs = AutoRegistrationPrefs.create(context);
        CarrierChecker checker = new CarrierChecker();
        // Defaults to nothing, so no extras bundle, no "token" key or an empty value all leave the
        // presenter without a preset token.
        Maybe<String> token = Maybe.nothing();
        Bundle extras = intent.getExtras();
        // getExtras() returns null when the intent carries no extras, so it is checked before the
        // key lookup.
        if (extras != null && extras.containsKey("token")) {
            String tokenValue = extras.getString("token");
            if (StringUtils.notEmpty(tokenValue)) {
                token = Maybe.just(tokenValue);
            }
        }

        return new ValidationPresenterImpl(
                localValidator, navigator, metadata, clientFeatureDao, prefs, checker, token);
    }

    @Provides
    public TokenValidationView provideView() {
        return new RegistrationTokenValidationViewImpl(activity);
    }
}
