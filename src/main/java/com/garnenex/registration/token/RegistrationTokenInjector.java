/*
 * Static setters that assign the presenter and the view straight into the package-private @Inject
 * fields of RegistrationTokenValidationActivity, which is why this class must stay in the same
 * package.
 */
package com.garnenex.registration.token;

import com.garnenex.registration.token.ui.presenter.ValidationPresenter;
import com.garnenex.registration.token.ui.view.TokenValidationView;

public final class RegistrationTokenInjector {

    public static void injectPresenter(
            final RegistrationTokenValidationActivity target,
            final ValidationPresenter presenter
    ) {
        target.presenter = presenter;
    }

    public static void injectView(
            final RegistrationTokenValidationActivity target,
            final TokenValidationView view
    ) {
        target.view = view;
    }
}
