/*
 * Contract for the junk cleaner screen's presenter: it attaches a view, handles app, file, clean
 * and floating-button taps, and exposes a tab listener.
 */
package com.garnenex.storage.manager.junkcleaner.ui.presenter;

import com.garnenex.storage.manager.junkcleaner.ui.JunkCleanerView;
import com.garnenex.storage.manager.ui.view.StorageManagerView;

public interface JunkCleanerPresenter {

  void setView(JunkCleanerView view);

  void onAppsClicked();

  void onFilesClicked();

  void cleanJunk();

  void onFabClicked();

  StorageManagerView.PageSelectionListener getTabListener();
}
