/*
 * Background task that turns the app and file selection maps into a JunkCleanerState for the view.
 * Before the work it shows a loading state. The background step builds one ListSection per kind,
 * with item icons and size totals, and merges them into a LoadedState. The final step hands the
 * result to the view. All inputs are held weakly, so if any is reclaimed the task yields an empty
 * state or skips updating the view.
 */
package com.garnenex.storage.manager.junkcleaner.ui.presenter;

import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.storage.manager.junkcleaner.selection.ItemSelection;
import com.garnenex.storage.manager.junkcleaner.ui.JunkCleanerView;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProvider;
import com.garnenex.storage.manager.junkcleaner.ui.results.JunkCleanerState;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JunkLoadTask extends ParallelAsyncTask {

  /**
   * Weak references keep the task from holding the view, selections and icon providers alive while
   * it runs.
   */
  private WeakReference<JunkCleanerView> viewRef;
  private WeakReference<ItemSelection<UnusedApp>> appsRef;
  private WeakReference<IconProvider> appIconProviderRef;
  private WeakReference<FileIconProvider> fileIconProviderRef;
  private WeakReference<ItemSelection<UnusedFile>> filesRef;

  JunkLoadTask(JunkCleanerView view,
      ItemSelection<UnusedApp> appSelection,
      IconProvider appIconProvider,
      FileIconProvider fileIconProvider,
      ItemSelection<UnusedFile> fileSelection) {
    viewRef = new WeakReference<>(view);
    appsRef = new WeakReference<>(appSelection);
    appIconProviderRef = new WeakReference<>(appIconProvider);
    fileIconProviderRef = new WeakReference<>(fileIconProvider);
    filesRef = new WeakReference<>(fileSelection);
  }

  @Override
  protected final void onPreExecute() {
    final JunkCleanerView view = viewRef.get();
    if (view != null) {
      view.showState(new JunkCleanerState.LoadingState());
    }
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    final ItemSelection<UnusedApp> appsSelection = appsRef.get();
    final IconProvider appIconProvider = appIconProviderRef.get();
    final FileIconProvider fileIconProvider = fileIconProviderRef.get();
    final ItemSelection<UnusedFile> filesSelection = filesRef.get();
    // Any reclaimed dependency ends the load with an EmptyState instead of a partial result; the
    // view itself is checked only in the last step.
    if (appsSelection == null
        || appIconProvider == null
        || fileIconProvider == null
        || filesSelection == null) {
      return new JunkCleanerState.EmptyState();
    }

    List<SelectableItem<UnusedApp>> appItems;
    long totalAppSize = 0L;
    long selectedAppSize = 0L;
    int selectedApps = 0;
    final Map<UnusedApp, Boolean> appSelection = appsSelection.getSelection();
    appItems = new ArrayList<>(appSelection.size());
    // Items follow the selection map's iteration order. Every app adds to the total size, but only
    // selected ones add to the selected count and size, e.g. a selected 10-byte app and an
    // unselected 30-byte app give total 40, selected count 1, selected size 10.
    for (Map.Entry<UnusedApp, Boolean> entry : appSelection.entrySet()) {
      final UnusedApp app = entry.getKey();
      final boolean isAppSelected = entry.getValue();
      appItems.add(
          new SelectableItem<>(app, isAppSelected,
              appIconProvider.getIcon(app.getPackageName())));
      totalAppSize += app.getTotalSize();
      if (isAppSelected) {
        ++selectedApps;
        selectedAppSize += app.getTotalSize();
      }
    }
    // The last argument, stored as hasSelection, is true whenever the section has any items,
    // whether or not one is selected.
    JunkCleanerState.ListSection<UnusedApp> appSection = new JunkCleanerState.ListSection<>(
        appItems, appItems.size(), totalAppSize, selectedApps, selectedAppSize,
        !appItems.isEmpty());

    List<SelectableItem<UnusedFile>> fileItems;
    long totalFileSize = 0L;
    long selectedFileSize = 0L;
    int selectedFiles = 0;
    final Map<UnusedFile, Boolean> fileSelection = filesSelection.getSelection();
    fileItems = new ArrayList<>(fileSelection.size());
    for (Map.Entry<UnusedFile, Boolean> entry : fileSelection.entrySet()) {
      final UnusedFile file = entry.getKey();
      boolean isFileSelected = entry.getValue();
      // File icons are looked up by path, while app icons use the package name.
      fileItems.add(new SelectableItem<>(file, isFileSelected,
          fileIconProvider.getFileIcon(file.path)));
      totalFileSize += file.size;
      if (isFileSelected) {
        ++selectedFiles;
        selectedFileSize += file.size;
      }
    }
    JunkCleanerState.ListSection<UnusedFile> fileSection = new JunkCleanerState.ListSection<>(
        fileItems, fileItems.size(), totalFileSize, selectedFiles, selectedFileSize,
        !fileItems.isEmpty());

    // Combined count and size add both sections' item counts and total sizes, e.g. 2 apps and 3
    // files give 5; the combined flag is true only if at least one item in either section is
    // selected.
    return new JunkCleanerState.LoadedState(appSection, fileSection,
        appSection.count + fileSection.count,
        appSection.totalSize + fileSection.totalSize,
        appSection.selectedCount > 0 || fileSection.selectedCount > 0);
  }

  @Override
  protected final void onPostExecute(final Object endState) {
    JunkCleanerView view = viewRef.get();
    // A null view means it was reclaimed; the cast relies on doInBackground returning only
    // JunkCleanerState values.
    if (view != null && endState != null) {
      view.showState((JunkCleanerState) endState);
    }
  }
}
