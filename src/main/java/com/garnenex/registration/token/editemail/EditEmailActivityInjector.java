/*
 * Static setters, one per field, that assign an EditEmailActivity's package-visible injected
 * fields. They let injection code outside the activity fill presenter, view and gateway.
 */
package com.garnenex.registration.token.editemail;

import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.ui.binding.EditEmailBindings;
import com.garnenex.registration.token.editemail.ui.view.EditEmailView;

public final class EditEmailActivityInjector {
    public static void injectPresenter(EditEmailActivity activity, EditEmailBindings presenter) {
        activity.presenter = presenter;
    }

    public static void injectView(EditEmailActivity activity, EditEmailView view) {
        activity.view = view;
    }

    public static void injectGateway(EditEmailActivity activity, EmailSource source) {
        activity.gateway = source;
    }
}
