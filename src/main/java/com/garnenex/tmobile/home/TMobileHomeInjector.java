/*
 * Assigns each injected dependency of the home activity straight to its package-private field,
 * with one static setter per field. The eight setters cover every @Inject field the activity
 * declares.
 */
package com.garnenex.tmobile.home;

import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.tips.data.repository.DeviceTipRepository;

import java.util.Map;

public final class TMobileHomeInjector {
    public static void injectNavigationItemsGateway(TMobileHomeActivity instance, SectionProvider field) {
        instance.navigationItemsGateway = field;
    }

    public static void injectPresenter(TMobileHomeActivity instance, com.garnenex.tmobile.home.ui.presenter.HomePresenter field) {
        instance.presenter = field;
    }

    public static void injectHelpPresenter(TMobileHomeActivity instance, HelpView field) {
        instance.helpPresenter = field;
    }

    public static void injectHelpView(TMobileHomeActivity instance, com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView field) {
        instance.helpView = field;
    }

    public static void injectView(TMobileHomeActivity instance, com.garnenex.tmobile.home.ui.view.TMobileHomeView field) {
        instance.view = field;
    }

    /**
     * The maps are stored as given, so the activity's per-section lookups see exactly the entries
     * the supplied maps hold.
     */
    public static void injectPresenters(TMobileHomeActivity instance, Map<HomeSection, ObservableViewModel> field) {
        instance.presenters = field;
    }

    public static void injectViews(TMobileHomeActivity instance, Map<HomeSection, com.garnenex.home.ui.view.ObservableTab> field) {
        instance.views = field;
    }

    public static void injectTipDataProvider(TMobileHomeActivity instance, DeviceTipRepository field) {
        instance.tipDataProvider = field;
    }
}
