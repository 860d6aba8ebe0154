/*
 * Hosts a two-tab storage screen, a usage tab and a junk cleaner tab, wiring presenters, models
 * and views by hand in onCreate. One IntProperty holds the current tab and is shared by the
 * top-level presenter and both tab presenters. The tab is saved with the unused-app and
 * unused-file selections in onSaveInstanceState. onResume connects each presenter to its view and
 * to the pager's listeners, and onPause undoes that wiring. Storage permissions are requested on
 * create, and a permission change between pause and resume, or any permission result, detaches the
 * usage view and clears the file selection.
 */
package com.garnenex.storage.manager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.base.ui.icon.PackageIconProvider;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.storage.manager.tab.DefaultTabSelector;
import com.garnenex.storage.manager.tab.TabSelector;
import com.garnenex.storage.manager.property.IntProperty;
import com.garnenex.storage.manager.property.IntPropertyImpl;
import com.garnenex.storage.manager.settings.SettingsLauncherImpl;
import com.garnenex.storage.manager.common.ui.StorageTabView;
import com.garnenex.storage.manager.junkcleaner.resolver.ExtensionFileTypeResolver;
import com.garnenex.storage.manager.junkcleaner.resolver.FileTypeResolver;
import com.garnenex.storage.manager.junkcleaner.selection.ItemSelection;
import com.garnenex.storage.manager.junkcleaner.selection.UnusedAppsProvider;
import com.garnenex.storage.manager.junkcleaner.selection.UnusedFilesProvider;
import com.garnenex.storage.manager.junkcleaner.navigation.UnusedItemsNavigator;
import com.garnenex.storage.manager.junkcleaner.navigation.UnusedItemsNavigatorImpl;
import com.garnenex.storage.manager.junkcleaner.ui.JunkCleanerView;
import com.garnenex.storage.manager.junkcleaner.ui.StorageManagerJunkCleanerTabViewImpl;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProvider;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProviderImpl;
import com.garnenex.storage.manager.junkcleaner.ui.presenter.JunkCleanerPresenter;
import com.garnenex.storage.manager.junkcleaner.ui.presenter.JunkCleanerPresenterImpl;
import com.garnenex.storage.manager.ui.presenter.StorageManagerPresenter;
import com.garnenex.storage.manager.ui.presenter.StorageManagerPresenterImpl;
import com.garnenex.storage.manager.ui.view.StorageManagerView;
import com.garnenex.storage.manager.ui.view.StorageManagerViewImpl;
import com.garnenex.storage.manager.ui.view.adapter.StorageManagerPagerAdapter;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garnenex.storage.manager.usage.ui.StorageManagerUsageTabViewImpl;
import com.garnenex.storage.manager.usage.ui.UsageTabView;
import com.garnenex.storage.manager.usage.ui.presenter.UsageTabPresenter;
import com.garnenex.storage.manager.usage.ui.presenter.UsageTabPresenterImpl;
import com.garvimex.GarviMexApi;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;

import java.util.HashMap;
import java.util.Map;

public class StorageManagerActivity extends BaseActionBarActivity {
  /**
   * The same strings name both saved-state entries and result intent extras, so renaming one side
   * stops selections from being restored or received.
   */
  private static final String UNUSED_APPS = "unused_apps";
  private static final String UNUSED_FILES = "unused_files";
  private static final String TAB = "tab";
  /**
   * Codes 0 and 1 are matched in onActivityResult; code 2 is used for the permission request and
   * is matched both there and in onRequestPermissionsResult.
   */
  private static final int UNUSED_APPS_REQUEST = 0;
  private static final int UNUSED_FILES_REQUEST = 1;
  private static final int STORAGE_PERMISSIONS_REQUEST = 2;

  /**
   * Static, so it is shared by all instances and survives recreation of the activity within one
   * process; it stays false until the first onPause records the real state.
   */
  private static boolean hadStoragePermission = false;

  private StorageManagerView view;

  private TabSelector tabResolver;
  private IntProperty tabState;
  private StorageManagerPresenter presenter;
  private StorageApi storageApi;
  private ModelCache modelCache;
  private StorageUsageController usageModel;
  private IconProvider appInfoProvider;
  private FileTypeResolver junkModel;
  private FileIconProvider junkCleanerUi;
  private UnusedItemsNavigator junkNavigator;

  private ItemSelection<UnusedApp> unusedAppsModel;
  private ItemSelection<UnusedFile> unusedFilesModel;
  private UsageTabPresenter usagePresenter;
  private UsageTabView usageTabView;
  private JunkCleanerPresenter junkCleanerPresenter;
  private AnalyticsTracker analytics;
  private JunkCleanerView junkCleanerTabView;
  private PermissionChecker permissionRequester;
  private ActivityPermissionsGateway permissionsGateway;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setElevation(0);

    tabResolver = new DefaultTabSelector();
    // The selector is given both the saved state and the launching intent; onSaveInstanceState
    // writes the current tab under TAB.
    final int tab = tabResolver.selectTab(savedInstanceState, getIntent());
    // This single holder of the tab index is passed to all three presenters, so each works from
    // the same current tab.
    tabState = new IntPropertyImpl(tab);

    presenter = new StorageManagerPresenterImpl(tabState, new SettingsLauncherImpl(this),
            AnalyticsHelper.getAnalyticsTracker(getApplicationContext()));

    storageApi = GarviMexApi.getInstance(this).getStorageApi();
    unusedAppsModel = new UnusedAppsProvider(storageApi);
    unusedFilesModel = new UnusedFilesProvider(storageApi);

    // On first launch the bundle is null and the providers keep their initial selection; after
    // recreation each map is restored only if its key was saved.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(UNUSED_APPS)) {
        unusedAppsModel.setSelection((HashMap) savedInstanceState.get(UNUSED_APPS));
      }
      if (savedInstanceState.containsKey(UNUSED_FILES)) {
        unusedFilesModel.setSelection((HashMap) savedInstanceState.get(UNUSED_FILES));
      }
    }

    analytics = AnalyticsHelper.getAnalyticsTracker(getApplicationContext());
    modelCache = ModelCache.getInstance(this);
    usageModel = new StorageUsageController(modelCache, storageApi);
    usagePresenter = new UsageTabPresenterImpl(tabState, usageModel, analytics);

    appInfoProvider = new PackageIconProvider(this, getPackageManager());
    junkModel = new ExtensionFileTypeResolver();
    junkCleanerUi = new FileIconProviderImpl(this, junkModel);
    junkNavigator = new UnusedItemsNavigatorImpl(this);
    junkCleanerPresenter = new JunkCleanerPresenterImpl(tabState, unusedAppsModel, unusedFilesModel,
            appInfoProvider, junkCleanerUi, junkNavigator, analytics);

    usageTabView = new StorageManagerUsageTabViewImpl(this);
    junkCleanerTabView = new StorageManagerJunkCleanerTabViewImpl(this);

    permissionRequester = new ContextPermissionChecker(this);
    permissionsGateway = new ActivityPermissionsGatewayImpl(this);
    // Read and write are requested together when either one is missing; the outcome arrives in
    // onRequestPermissionsResult with code 2.
    if (!hasStoragePermissions()) {
      permissionsGateway.requestPermissions(STORAGE_PERMISSIONS_REQUEST,
              Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Tab positions: 0 is the usage tab, 1 the junk cleaner tab
    final Map<Integer, StorageTabView> viewMap = new HashMap<Integer, StorageTabView>(2);
    viewMap.put(0, usageTabView);
    viewMap.put(1, junkCleanerTabView);

    view = new StorageManagerViewImpl(this, new StorageManagerPagerAdapter(viewMap));

    // Clear cache on the usage tab is routed to the top-level presenter, not the usage presenter.
    usageTabView.getClearCacheButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        presenter.getCacheCleanListener().onCacheCleanRequested();
      }
    });

    // The view field is typed as the StorageManagerView interface; this cast throws
    // ClassCastException unless the object is also a View.
    setContentView((View) view);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Results without an intent are ignored, including those for the permission request code.
    if (data != null) {
      switch (requestCode) {
        case UNUSED_APPS_REQUEST:
          if (data.hasExtra(UNUSED_APPS)) {
            unusedAppsModel.setSelection((HashMap) data.getSerializableExtra(UNUSED_APPS));
          }
          break;
        case UNUSED_FILES_REQUEST:
          if (data.hasExtra(UNUSED_FILES)) {
            unusedFilesModel.setSelection((HashMap) data.getSerializableExtra(UNUSED_FILES));
          }
          break;
        // Both selections are set to null here, while onResume and onRequestPermissionsResult
        // reset only the file selection.
        case STORAGE_PERMISSIONS_REQUEST:
          unusedAppsModel.setSelection(null);
          unusedFilesModel.setSelection(null);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Parsed as (!hasStoragePermissions()) == hadStoragePermission, which is true when the state
    // differs from the one recorded at the last pause. If it was true and is now false, this gives
    // true == true; if it was false and is now true, false == false; an unchanged state gives
    // false. Because the static starts false, a first resume with permission already granted also
    // takes this branch.
    if (!hasStoragePermissions() == hadStoragePermission) {
      usagePresenter.detachView();
      unusedFilesModel.setSelection(null);
    }

    // Wiring runs top-level presenter, then usage tab, then junk cleaner tab, and onPause removes
    // the same links in reverse order.
    presenter.setViewModelListener(view.getViewModelListener());
    view.addPageSelectionListener(presenter.getPageSelectionListener());

    usagePresenter.attachView(usageTabView);
    view.addPageSelectionListener(usagePresenter.getTabListener());

    // The presenter and its tab view are linked both ways, and the layout listener is attached
    // only while the activity is resumed.
    junkCleanerPresenter.setView(junkCleanerTabView);
    junkCleanerTabView.setPresenter(junkCleanerPresenter);
    junkCleanerTabView.attachLayoutListener();
    view.addPageSelectionListener(junkCleanerPresenter.getTabListener());

    presenter.setTabChangeListener(view.getTabChangeListener());
    // Both tab views report scrolling to the one listener supplied by the top-level presenter.
    usageTabView.setOnScrollChangeListener(presenter.getTabSelectionListener());
    junkCleanerTabView.setOnScrollChangeListener(presenter.getTabSelectionListener());
  }

  @Override
  public void onPause() {
    // Each link and listener added in onResume is released here, so presenters keep no reference
    // to the views while paused.
    junkCleanerTabView.setOnScrollChangeListener(null);
    usageTabView.setOnScrollChangeListener(null);
    presenter.setTabChangeListener(null);

    view.removePageSelectionListener(junkCleanerPresenter.getTabListener());
    junkCleanerTabView.setPresenter(null);
    junkCleanerTabView.detachLayoutListener();
    junkCleanerPresenter.setView(null);

    view.removePageSelectionListener(usagePresenter.getTabListener());
    usagePresenter.attachView(null);

    view.removePageSelectionListener(presenter.getPageSelectionListener());
    presenter.setViewModelListener(null);

    // This is recorded after unwiring so the next onResume can tell whether the permission state
    // changed while the activity was paused.
    hadStoragePermission = hasStoragePermissions();

    super.onPause();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // The selection maps are stored as Serializable and read back in onCreate with an unchecked
    // cast to HashMap.
    outState.putInt(TAB, tabState.getValue());
    outState.putSerializable(UNUSED_APPS, unusedAppsModel.getSelection());
    outState.putSerializable(UNUSED_FILES, unusedFilesModel.getSelection());
  }

  private boolean hasStoragePermissions() {
    // True only when both read and write external storage are granted; if either is missing, this
    // counts as no permission.
    return permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
            permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @Override
  protected String getAnalyticsId() {
    return "storage_manager";
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                         @NonNull final int[] grantResults) {
    // This runs for any outcome with code 2, whether granted or denied, and does not inspect the
    // permissions or grantResults arrays.
    if (requestCode == STORAGE_PERMISSIONS_REQUEST) {
      usagePresenter.detachView();
      unusedFilesModel.setSelection(null);
    }
  }
}
