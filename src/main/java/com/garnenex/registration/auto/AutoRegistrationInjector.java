/*
 * Assigns the activity's three package-private injected fields directly, with one static setter
 * each. It must stay in the same package as AutoRegistrationActivity to reach those fields, and it
 * does no null checking.
 */
package com.garnenex.registration.auto;

import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.ui.presenter.Presenter;
import com.garnenex.registration.auto.ui.view.AutoRegistrationView;

public final class AutoRegistrationInjector {
    public static void injectStateGateway(AutoRegistrationActivity target, StateHolder gateway) {
        target.stateGateway = gateway;
    }

    public static void injectPresenter(AutoRegistrationActivity target, Presenter presenter) {
        target.presenter = presenter;
    }

    public static void injectView(AutoRegistrationActivity target, AutoRegistrationView view) {
        target.view = view;
    }
}
