/*
 * Sets the activity's injected presenter and view fields directly, writing the package-visible
 * fields without checking the values.
 */
package com.garnenex.troubleshooting.search;

import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenter;
import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchView;

public final class TroubleshootingSearchInjector {

    public static void injectPresenter(TroubleshootingSearchActivity activity, SearchPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectView(TroubleshootingSearchActivity activity, TroubleshootingSearchView view) {
        activity.view = view;
    }
}
