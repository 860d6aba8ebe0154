/*
 * Builds the edit email screen's email source, presenter and view for one activity. provideGateway
 * restores an email from saved instance state when one is present. Because it is activity-scoped,
 * the presenter and the activity's own gateway field share one source per subcomponent.
 * providePresenter combines that source with the client feature table, a navigator, an email
 * validator, core metadata and a carrier checker.
 */
package com.garnenex.registration.token.editemail.di;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.common.util.Maybe;
import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.model.EmailSourceImpl;
import com.garnenex.registration.token.editemail.navigation.EditEmailNavigatorImpl;
import com.garnenex.registration.token.editemail.ui.binding.EditEmailBindings;
import com.garnenex.registration.token.editemail.ui.binding.EditEmailBindingsImpl;
import com.garnenex.registration.token.editemail.ui.view.EditEmailView;
import com.garnenex.registration.token.editemail.ui.view.EditEmailViewImpl;
import com.garnenex.registration.validation.EmailValidator;

import dagger.Module;
import dagger.Provides;

@Module
public final class EditEmailModule extends ActivityModule {
    /**
     * State handed to onCreate; after a recreation it holds the "email" key written by
     * EditEmailActivity.onSaveInstanceState.
     */
    private Maybe<Bundle> savedState;

    public EditEmailModule(Activity activity, Maybe<Bundle> savedState) {
        super(activity);
        this.savedState = savedState;
    }

    @Provides
    @ActivityScope
    public EmailSource provideGateway(@ApplicationContext Context context) {
        // Stays nothing on first launch or when the bundle has no "email" key; otherwise the saved
        // string is wrapped as it was stored.
        Maybe<String> savedEmail = Maybe.nothing();
        if (savedState.hasValue() &&
                savedState.getValue().containsKey("email")) {
            savedEmail = Maybe.just(savedState.getValue().getString("email"));
        }
        return new EmailSourceImpl(CoreMetadata.getInstance(context), savedEmail);
    }

    @Provides
    public EditEmailBindings providePresenter(@ApplicationContext Context context,
                                              EmailSource gateway) {
        return new EditEmailBindingsImpl(
                CoreDatabase.getInstance(context).getClientFeatureDao(),
                new EditEmailNavigatorImpl(activity, ActivityNavigatorFactory.create(activity)),
                gateway,
                new EmailValidator(),
                CoreMetadata.getInstance(context),
                new CarrierChecker());
    }

    @Provides
    public EditEmailView provideView() {
        return new EditEmailViewImpl(activity);
    }
}
