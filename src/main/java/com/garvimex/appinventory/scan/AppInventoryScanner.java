/*
 * Inventories installed packages inside one database transaction. Each package that passes the
 * filter is recorded locally. When the "app_inventory_classification" feature is on, a SHA-1 or
 * confidence hash is also collected for each such package and all of them are sent to the
 * classification provider in one request. A nested transaction then matches the responses back to
 * packages by that hash and writes the classification onto each stored app row. After either
 * branch, a local "finished" broadcast is sent. If the provider's exception is thrown, it is
 * reported and no broadcast follows. The installedPackages and classifiedApps fields carry state
 * from the first pass to the classification pass.
 */
package com.garvimex.appinventory.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.helper.CryptoHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.appinventory.api.AppClassificationClient;
import com.garvimex.appinventory.api.AppInventoryProvider;
import com.garvimex.appinventory.appinfo.AppInfoBuilder;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.appinventory.data.model.AppClassificationResponse;
import com.garvimex.appinventory.data.model.StringOption;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;
import com.garvimex.appinventory.packageinfo.PackageLookup;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.ClientFeatureStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App inventory scanning process
 */
public final class AppInventoryScanner {

    final PackageManager packageManager;
    final AppInventoryProvider provider;
    PackageLookup packageLister;
    DbAppRepository appStore;

    /**
     * The first pass fills this with one hash target per package, and all of them are sent in a
     * single request.
     */
    List<StringOption> classifiedApps = new ArrayList<>();
    /**
     * Kept as a field so the classification pass walks the same package list as the first pass.
     */
    List<PackageInfo> installedPackages;
    private ClientFeatureStore featureFlags;


    /**
     * Used only to reach the LocalBroadcastManager.
     */
    private Context context;

    /**
     * Private. Use create, which builds the default dependencies.
     */
    private AppInventoryScanner(Context context, PackageManager packageManager,
                                AppInventoryProvider provider,
                                PackageLookup inventory, DbAppRepository store,
                                ClientFeatureStore featureFlags) {
        this.context = context;
        this.packageManager = packageManager;
        this.provider = provider;
        this.packageLister = inventory;
        this.appStore = store;
        this.featureFlags = featureFlags;
    }

    /**
     * Static creator
     *
     * @return app inventory scanner
     */
    public static AppInventoryScanner create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        AppInventoryProvider inventoryProvider = new AppClassificationClient(context);
        PackageLookup packageLister = new InstalledPackageLookup(context);
        DbAppRepository appStore = AppDatabaseHelper.createDao();
        ClientFeatureStore featureFlags = DataAccess.createStatisticsDao();

        return new AppInventoryScanner(context, packageManager, inventoryProvider,
                packageLister, appStore, featureFlags);
    }

    /**
     * Execute the app-inventorying
     *
     * @param packageFilter package name to stop at in inventorying (null will ignore)
     * @param filterInclude whether packages other than the filter package are inventoried too
     */
    public final void scan(final String packageFilter, final boolean filterInclude) {
        // The whole scan, including the classification update, runs inside this transaction.
        AppDatabaseHelper.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // determine if app inventory classification is turned on
                boolean inventoryEnabled = ClientFeatureStore.isAvailable("app_inventory_classification");
                try {

                    // Signature data is requested along with each package.
                    installedPackages = packageLister.listPackages(PackageManager.GET_SIGNATURES);
                    for (PackageInfo packageInfo : installedPackages) {
                        boolean isTarget = packageFilter != null && packageInfo.packageName.equals(packageFilter);

                        // For example, with filter "a.b" and filterInclude false, only a.b is
                        // handled. With filterInclude true, every package up to and including a.b
                        // is handled, because the break below stops at a.b. With a null filter,
                        // filterInclude true handles all packages and false handles none.
                        if (!filterInclude && !isTarget) continue;

                        // save to local DB and perform classification request if available
                        AppInfoBuilder.recordApp(packageInfo, packageManager);

                        // Only perform online classification if feature toggle is ON
                        if (inventoryEnabled) {
                            // When the APK hash is null, the confidence hash is used instead. Left
                            // and right record which kind of hash was sent.
                            String sha1 = CryptoHelper.getApkHash(packageInfo);
                            // match by sha1
                            StringOption classificationTarget = sha1 != null ? StringOption.ofLeft(sha1) :
                                    // match by confidence hash
                                    StringOption.ofRight(AppInfoBuilder.confidenceHash(packageInfo));
                            classifiedApps.add(classificationTarget);
                        }

                        // we just want one app
                        if (isTarget) break;
                    }

                    // The provider is never contacted when classification is off.
                    if (inventoryEnabled) {

                        // request classifications
                        final List<AppClassificationResponse> classifications = provider.classifyApps(classifiedApps);
                        // perform update to sql store based on classifications
                        if (appStore == null) appStore = AppDatabaseHelper.createDao();

                        AppDatabaseHelper.runInTransaction(new Runnable() {
                            @Override
                            public void run() {
                                // Keyed by response.s when present, otherwise by response.c. This
                                // mirrors the choice below between SHA-1 and confidence hash. A
                                // later response with the same key replaces an earlier one.
                                Map<String, AppClassificationResponse> classificationLookup = new HashMap<>();
                                for (AppClassificationResponse response : classifications) {
                                    if (response.s != null) {
                                        classificationLookup.put(response.s, response);
                                    } else {
                                        classificationLookup.put(response.c, response);
                                    }
                                }
                                // Iterates the installed packages that pass the filter above,
                                // and records each again.
                                for (PackageInfo packageInfo : installedPackages) {
                                    boolean isTarget = packageFilter != null && packageInfo.packageName.equals(packageFilter);
                                    if (!filterInclude && !isTarget) continue;
                                    String sha1 = CryptoHelper.getApkHash(packageInfo);
                                    String confidenceHash = AppInfoBuilder.confidenceHash(packageInfo);
                                    // The lookup uses the SHA-1 whenever one exists, so a response
                                    // keyed only by confidence hash is not found for such a
                                    // package.
                                    AppClassificationResponse classificationResponse = sha1 != null ? classificationLookup.get(sha1) :
                                            classificationLookup.get(confidenceHash);
                                    AppInfoBuilder.recordApp(packageInfo, packageManager);
                                    if (classificationResponse != null) {
                                        // update in database
                                        AndroidApp app = DbAppRepository.findByPackageName(packageInfo.packageName);
                                        if (app != null) {
                                            app.classification = classificationResponse.getClassification();
                                            app.update();
                                        }
                                    }
                                }
                            }
                        });
                        // Sent only after the nested transaction completes.
                        sendFinishedBroadcast();
                    } else {
                        sendFinishedBroadcast();
                    }
                } catch (AppInventoryProvider.Exception e) {
                    // Only the provider's exception is caught here. In that case no finished
                    // broadcast is sent.
                    BugTracker.report("app inventory failed", e);
                }
            }
        });

    }

    /**
     * The intent carries no extras. Only receivers registered in this process through the local
     * broadcast manager for this action receive it.
     */
    final void sendFinishedBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("app_inventory_finished_event");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
