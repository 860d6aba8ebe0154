/*
 * Static setters that let injection code assign the activity's package-private presenter and view
 * fields from outside the class; each call overwrites the earlier value.
 */
package com.garnenex.permissions.request;

import com.garnenex.permissions.request.ui.presenter.PermissionRequestPresenter;
import com.garnenex.permissions.request.ui.view.PermissionRequestView;

public final class PermissionRequestInjector {

    public static void injectPresenter(PermissionRequestActivity $, PermissionRequestPresenter presenter) {
        $.presenter = presenter;
    }

    public static void injectView(PermissionRequestActivity $, PermissionRequestView view) {
        $.view = view;
    }
}
