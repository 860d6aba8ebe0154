/*
 * Presenter for the junk cleaner screen that routes user actions to the selections, analytics and
 * navigator. It reloads screen data with a new JunkLoadTask when the tab listener reports page
 * index 1, or when a view is attached while the tab state holds 1. Tap handlers read the current
 * selection maps and pass them to the navigator, and cleanJunk first logs the selected count and
 * byte total. setView must be called before onFabClicked, which dereferences the view.
 */
package com.garnenex.storage.manager.junkcleaner.ui.presenter;

import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.property.IntProperty;
import com.garnenex.storage.manager.junkcleaner.selection.ItemSelection;
import com.garnenex.storage.manager.junkcleaner.navigation.UnusedItemsNavigator;
import com.garnenex.storage.manager.junkcleaner.ui.JunkCleanerView;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProvider;
import com.garnenex.storage.manager.ui.view.StorageManagerView;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.HashMap;
import java.util.Map;

public final class JunkCleanerPresenterImpl implements JunkCleanerPresenter {

  private IntProperty tabState;
  private ItemSelection<UnusedApp> appSelections;
  private ItemSelection<UnusedFile> fileSelections;
  private IconProvider appIconProvider;
  private FileIconProvider fileIconProvider;
  private UnusedItemsNavigator cleaner;
  private AnalyticsTracker analytics;
  private JunkCleanerView view;
  private StorageManagerView.PageSelectionListener tabListener;

  public JunkCleanerPresenterImpl(IntProperty tabState,
      ItemSelection<UnusedApp> appSelections,
      ItemSelection<UnusedFile> fileSelections, IconProvider appIconProvider,
      FileIconProvider fileIconProvider,
      UnusedItemsNavigator cleaner,
      AnalyticsTracker analytics) {
    this.tabState = tabState;
    this.appSelections = appSelections;
    this.fileSelections = fileSelections;
    this.appIconProvider = appIconProvider;
    this.fileIconProvider = fileIconProvider;
    this.cleaner = cleaner;
    this.analytics = analytics;

    // Built once per presenter, so getTabListener always returns the same instance; only page
    // index 1 triggers a reload.
    tabListener = new StorageManagerView.PageSelectionListener() {
      @Override
      public void onPageSelected(int page) {
        if (page == 1) {
          loadJunkData();
        }
      }
    };
  }

  @Override
  public void setView(JunkCleanerView view) {
    this.view = view;
    // Loads right away when attached while the stored tab state is 1, so data appears without
    // waiting for a page change; passing null only drops the view.
    if (view != null && tabState.getValue() == 1) {
      loadJunkData();
    }
  }

  public void loadJunkData() {
    analytics.track(new Analytic.Builder()
        .withEvent(Analytic.Event.TAB_VIEWED)
        .withProperty(Analytic.Property.TAB_NAME, "Junk Cleaner")
        .build());

    // Each call starts a separate task with the current view; if that view is null, the task's
    // loading and result steps show nothing. The empty array fills the task's parameter slot,
    // which its background step does not read.
    new JunkLoadTask(view, appSelections, appIconProvider, fileIconProvider,
        fileSelections).executeInParallel(new Void[0]);
  }

  @Override
  public void onAppsClicked() {
    final HashMap<UnusedApp, Boolean> appSelection = appSelections.getSelection();
    cleaner.openUnusedApps(appSelection);
  }

  @Override
  public void onFilesClicked() {
    final HashMap<UnusedFile, Boolean> fileSelection = fileSelections.getSelection();
    cleaner.openUnusedFiles(fileSelection);
  }

  @Override
  public void cleanJunk() {
    final HashMap<UnusedApp, Boolean> appSelection = appSelections.getSelection();
    final HashMap<UnusedFile, Boolean> fileSelection = fileSelections.getSelection();
    int filesCount = 0;
    long filesSize = 0L;
    // Apps and files add to one shared count and size, e.g. selected apps of 10 and 20 bytes plus
    // one selected 5-byte file give count 3 and size 35; entries mapped to false are skipped, and
    // values must be non-null to unbox.
    for (Map.Entry<UnusedApp, Boolean> entry : appSelection.entrySet()) {
      final UnusedApp app = entry.getKey();
      if (entry.getValue()) {
        ++filesCount;
        filesSize += app.getTotalSize();
      }
    }
    for (Map.Entry<UnusedFile, Boolean> entry : fileSelection.entrySet()) {
      final UnusedFile file = entry.getKey();
      if (entry.getValue()) {
        ++filesCount;
        filesSize += file.size;
      }
    }

    analytics.track(new Analytic.Builder()
        .withEvent(Analytic.Event.CLEAN_JUNK_TAPPED)
        .withProperty(Analytic.Property.SELECTED_FILES_COUNT, filesCount)
        .withProperty(Analytic.Property.SELECTED_FILES_SIZE, filesSize)
        .build());

    // The full maps, unselected entries included, go to the navigator.
    cleaner.openCleaner(appSelection, fileSelection);
  }

  @Override
  public void onFabClicked() {
    analytics.track(new Analytic.Builder()
        .withEvent(Analytic.Event.JUNK_CLEANER_FLOATING_ACTION_BUTTON_TAPPED)
        .build());

    view.scrollToBottom();
  }

  @Override
  public StorageManagerView.PageSelectionListener getTabListener() {
    return tabListener;
  }
}
