/*
 * Sets dependencies on a TabbedHomeActivity from outside it by assigning its fields directly, one
 * static setter per field, so those fields must be visible within this package. Nothing here
 * checks for null or call order, and each setter simply overwrites its field.
 */
package com.garnenex.base.ui.activity;

import com.garnenex.home.state.presenter.DiagnosticsPresenter;
import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.ui.presenter.HomeViewModel;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garvimex.alerts.AlertsApi;

import java.util.Map;

public final class TabbedHomeMembersInjector {
    public static void setAlertsApi(TabbedHomeActivity instance, AlertsApi alertsApi) {
        instance.alertsApi = alertsApi;
    }

    public static void setPresenter(TabbedHomeActivity instance, HomeViewModel presenter) {
        instance.presenter = presenter;
    }

    public static void setDiagnosticsPresenter(TabbedHomeActivity instance,
                                               DiagnosticsPresenter diagnosticsPresenter) {
        instance.diagnosticsPresenter = diagnosticsPresenter;
    }

    public static void setHelpPresenter(TabbedHomeActivity instance, HelpView helpPresenter) {
        instance.helpPresenter = helpPresenter;
    }

    public static void setHelpView(TabbedHomeActivity instance,
                                   HelpNavigationItemDestinationView helpView) {
        instance.helpView = helpView;
    }

    /**
     * The map goes in as given, keyed by HomeSection, so the activity shares the map object that
     * the caller passed in.
     */
    public static void setPresenters(TabbedHomeActivity instance,
                                     Map<HomeSection, ObservableViewModel> presenters) {
        instance.presenters = presenters;
    }
}
