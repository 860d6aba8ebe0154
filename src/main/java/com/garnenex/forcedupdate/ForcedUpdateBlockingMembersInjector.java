/*
 * Static helpers that assign the activity's package-private injected fields directly, one per
 * field, so the activity can be wired without going through the component.
 */
package com.garnenex.forcedupdate;

import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenter;
import com.garnenex.forcedupdate.ui.view.ForcedUpdateView;

public final class ForcedUpdateBlockingMembersInjector {

    public static void injectPresenter(ForcedUpdateBlockingActivity instance, ForcedUpdatePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectView(ForcedUpdateBlockingActivity instance, ForcedUpdateView view) {
        instance.view = view;
    }

}
