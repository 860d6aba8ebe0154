/*
 * Contract for the usage-tab presenter: it attaches and detaches a view and hands out a
 * page-selection listener that reports when the tab is shown.
 */
package com.garnenex.storage.manager.usage.ui.presenter;

import com.garnenex.storage.manager.ui.view.StorageManagerView.PageSelectionListener;
import com.garnenex.storage.manager.usage.ui.UsageTabView;

public interface UsageTabPresenter {
    void attachView(UsageTabView view);
    void detachView();
    PageSelectionListener getTabListener();
}
