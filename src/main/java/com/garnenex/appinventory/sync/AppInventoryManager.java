/*
 * Synchronizes the device's installed apps with the server and the local AppInventoryDatabase.
 * sync picks a diff provider and sends the diff when it has changes, then hashes every installed
 * package and removes stored apps whose hash is no longer on the device. It records each installed
 * app and copies the server's verdicts and usage figures onto it. It then runs the malware alert
 * check, broadcasts that inventory finished, and finally asks the server to identify stored apps
 * flagged for identification.
 */
package com.garnenex.appinventory.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.appinventory.alerts.MalwareAlertProvider;
import com.garnenex.appinventory.api.AppInventoryHttpProvider;
import com.garnenex.appinventory.api.AppInventoryProvider;
import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.model.AndroidApp_Table;
import com.garnenex.appinventory.data.model.AppIdentification;
import com.garnenex.appinventory.data.model.AppIdentificationList;
import com.garnenex.appinventory.data.model.AppInventoryAppListResponse;
import com.garnenex.appinventory.data.model.DeltaAppInventoryResponse;
import com.garnenex.appinventory.data.model.InstalledPackage;
import com.garnenex.appinventory.data.model.InventoryDiff;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.info.AppInfoHelper;
import com.garnenex.appinventory.provider.ApiInventoryStateProvider;
import com.garnenex.appinventory.provider.AppInventoryStateProvider;
import com.garnenex.appinventory.provider.EmptyInventoryStateProvider;
import com.garnenex.appinventory.provider.InventoryDiffCalculator;
import com.garnenex.appinventory.provider.InventoryDiffProvider;
import com.garnenex.appinventory.provider.PackageInventoryStateProvider;
import com.garnenex.appinventory.provider.PackageManagerPackageSource;
import com.garnenex.appinventory.provider.Sha1InventoryHasher;
import com.garnenex.appinventory.provider.Sha1PackageHasher;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.helper.CryptoHelper;
import com.garnenex.common.util.Maybe;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInventoryManager {

    private static final LogHelper LOG = new LogHelper("AppInventoryAPI");

    /**
     * The network side, used for both the diff upload and the identify request.
     */
    private final AppInventoryProvider api;
    /**
     * Compares API-side state with installed packages, and is chosen once the local store holds
     * any app.
     */
    private final InventoryDiffProvider localProvider;
    /**
     * Compares installed packages against an empty starting state, and is used when the store has
     * no apps yet.
     */
    private final InventoryDiffProvider remoteProvider;

    private final Context context;
    private final PackageManager packageManager;
    /**
     * Passed to recordApp; the other lookups in this class go through static AndroidAppQueries
     * methods.
     */
    private final AndroidAppQueries appStore;

    private AppInventoryManager(
            Context context,
            AppInventoryProvider api,
            InventoryDiffProvider localProvider,
            InventoryDiffProvider remoteProvider,
            AndroidAppQueries appStore) {
        this.context = context;
        // Cached once so that sync, identifyPendingApps and getLastInstallTime share one package
        // manager.
        this.packageManager = this.context.getPackageManager();
        this.appStore = appStore;
        this.localProvider = localProvider;
        this.remoteProvider = remoteProvider;
        this.api = api;
    }

    /**
     * Create an inventory API instance.
     */
    public static AppInventoryManager create(final Context context) {
        final AppInventoryHttpProvider httpProvider = new AppInventoryHttpProvider(context);
        // Both differs hash with Sha1InventoryHasher and read installed packages the same way.
        // They differ only in the baseline state provider and the final flag.
        final InventoryDiffCalculator localDiffer = new InventoryDiffCalculator(
                new ApiInventoryStateProvider(context),
                new PackageInventoryStateProvider(context),
                new Sha1InventoryHasher(),
                false
        );

        final InventoryDiffCalculator remoteDiffer = new InventoryDiffCalculator(
                new EmptyInventoryStateProvider(),
                new PackageInventoryStateProvider(context),
                new Sha1InventoryHasher(),
                true
        );

        // The database object is created before queries() is called, and only the queries object
        // is kept.
        new AppInventoryDatabase();
        final AndroidAppQueries appStore = AppInventoryDatabase.queries();

        return new AppInventoryManager(
               context,
               httpProvider,
                localDiffer,
                remoteDiffer,
               appStore
        );
    }

    /**
     * Fetch the diff of client and server state and synchronize with the
     * server.
     *
     * This might take quite a while depending on whether we have a lot of
     * changed apps to identify, so it's best run off the UI thread.
     */
    public final void sync() {
        try {
            // If we have no app inventory data saved we should use the remote
            // provider instead
            final InventoryDiffProvider shouldUseLocal = AndroidAppQueries
                    .hasAnyApps()
                    ? this.localProvider
                    : this.remoteProvider;

            // An unchanged diff skips the network and uses an empty response. Every installed app
            // below is then recorded without server data and with identify false.
            final InventoryDiff diff = shouldUseLocal.getDiff();
            final AppInventoryAppListResponse deltaResponse = diff.hasChanges()
                    ? this.api.sendInventoryDiff(diff)
                    : AppInventoryAppListResponse.emptyResponse();

            final Context context = this.context;

            final Sha1PackageHasher hasher = new Sha1PackageHasher();
            final List<InstalledPackage> installedPackages = new PackageManagerPackageSource(context)
                    .getInstalledPackages(PackageManager.GET_SIGNATURES);
            // Keyed by confidence hash, so packages that cannot be hashed are left out of the
            // whole sync. If two packages share a hash, only the last one is kept.
            final Map<String, PackageInfo> deviceHashes = new HashMap<>();

            for (final InstalledPackage installedPackage : installedPackages) {
                final Maybe<String> possibleHash = hasher.hashPackage(installedPackage.pkg);
                if (possibleHash.hasValue()) {
                    deviceHashes.put(possibleHash.getValue(), installedPackage.pkg);
                }
            }

            // The stored hashes minus the device hashes form the stale set. For example, stored
            // {a,b,c} and device {b,c,d} deletes only rows with hash a.
            final List<AndroidApp> myPackages = AndroidAppQueries.listApps(true);
            // Delete all the packages that are no longer present
            final Set<String> packageHashes = new HashSet<>();
            for (final AndroidApp app : myPackages) {
                packageHashes.add(app.confidenceHash);
            }
            final Set<String> toDelete = new HashSet<>();
            toDelete.addAll(packageHashes);
            toDelete.removeAll(deviceHashes.keySet());

            // Each delete removes every row carrying that hash, not a single record.
            for (final String packageHash : toDelete) {
                new Delete().from(AndroidApp.class)
                        .where(AndroidApp_Table.confidence_hash.eq(packageHash)).execute();
            }
            // Server entries are matched by identifier against device hashes, and if the server
            // repeats an identifier, the last entry wins.
            final Map<String, DeltaAppInventoryResponse> hashIndex = new HashMap<>();
            for (final DeltaAppInventoryResponse response : deltaResponse.apps) {
                hashIndex.put(response.identifier, response);
            }

            // Process each app on the system with data from the other half of the API call
            for (final String packageHash : deviceHashes.keySet()) {
                final PackageInfo packageInfo = deviceHashes.get(packageHash);
                final DeltaAppInventoryResponse response = hashIndex.get(packageHash);
                if (response == null) {
                    // If, for some reason, the server didn't return anything for this app, just add it locally
                    AppInfoHelper.recordApp(
                            packageInfo,
                            packageManager,
                            appStore,
                            false);
                } else {
                    // recordApp saves first so that the record exists. It is then re-read by hash
                    // and updated with the server's fields in a second write.
                    AppInfoHelper.recordApp(
                            packageInfo,
                            packageManager,
                            appStore,
                            response.getIdentify());

                    // Null means no stored row carries this hash, and the server data for this app
                    // is then skipped.
                    AndroidApp app = AndroidAppQueries.findByConfidenceHash(packageHash);
                    if (app == null) {
                        continue;
                    }

                    app.classification = response.getClassification();
                    app.transmitPackage = response.getUpload();
                    app.identify = response.getIdentify();

                    app.monthlyMobileDataAverage = response.getMonthlyDataAverage();
                    app.monthlyMobileDataMin = response.getMonthlyMobileDataMin();
                    app.monthlyMobileDataMax = response.getMonthlyMobileDataMax();
                    app.monthlyMobileDataTotal = response.getMonthlyMobileDataTotal();

                    app.monthlyWifiDataAverage = response.getMonthlyWifiAverage();
                    app.monthlyWifiDataMin = response.getMonthlyWifiDataMin();
                    app.monthlyWifiDataMax = response.getMonthlyWifiDataMax();
                    app.monthlyWifiDataTotal = response.getMonthlyWifiDataTotal();

                    // The stored install time is the package's last update time, or 0 if the
                    // package is gone by now.
                    app.installTime = this.getLastInstallTime(app);
                    app.update();
                }
            }

            // Alerts are checked only after all classifications are written, so verdicts from this
            // sync are included.
            final MalwareAlertProvider alertProvider = new MalwareAlertProvider(this.context);
            alertProvider.checkAlerts();

            // Send broadcast that app inventory has finished
            final Intent finishedIntent = new Intent();
            finishedIntent.setAction("com.garnenex.APP_INVENTORY_FINISHED");
            // The broadcast goes out before identifyPendingApps, so receivers see the inventory
            // before any identification results arrive.
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(finishedIntent);

            this.identifyPendingApps();
        } catch (final AppInventoryProvider.Exception e) {
            // Either failure abandons the rest of the sync, including alerts, the broadcast and
            // identification. Deletions or updates already performed stay in place.
            ErrorReporter.getInstance().logError("Delta App Inventory failed", e);
        } catch (final AppInventoryStateProvider.Exception e) {
            ErrorReporter.getInstance().logError("Error diffing app inventory", e);
        }
    }

    /**
     * If there are apps in the local inventory that need to be identified, identify them on the server.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private void identifyPendingApps() {
        // Reads every stored app flagged for identification, including flags the server set during
        // the sync above.
        final List<AndroidApp> listToIdentify = SQLite
                .select()
                .from(AndroidApp.class)
                .where(AndroidApp_Table.identify.eq(true))
                .queryList();
        // No flagged apps means no request. Otherwise a request is sent even if every lookup below
        // fails and the list ends up empty.
        if (listToIdentify.size() <= 0) {
            return;
        }

        new StringBuilder("Identifying ").append(listToIdentify.size()).append(" apps");
        final List<AppIdentification> identifyList = new ArrayList<>(listToIdentify.size());
        for (AndroidApp appToIdentify : listToIdentify) {
            try {
                // Packages no longer installed throw NameNotFoundException; they are left out of
                // the request but stay flagged.
                final PackageInfo pi = this.packageManager.getPackageInfo(appToIdentify.packageName, PackageManager.GET_SIGNATURES);
                // Each entry carries the package, its record, the APK hash and the sorted
                // signature string from getSignatureHash.
                identifyList.add(new AppIdentification(
                        pi,
                        appToIdentify,
                        CryptoHelper.getApkHash(pi),
                        AppInfoHelper.getSignatureHash(pi)));
            } catch (final PackageManager.NameNotFoundException e) {
                new StringBuilder("Failed to get package info during identify ").append(appToIdentify.packageName).append(e);
            }
        }

        final AppIdentificationList toBeIdentified = new AppIdentificationList(identifyList);
        try {
            final AppInventoryAppListResponse appListResponse = this.api.identifyApps(toBeIdentified);
            for (final DeltaAppInventoryResponse response : appListResponse.apps) {
                // Identifiers are matched against confidence hashes, the same key sync uses, and
                // responses with no matching row are ignored.
                final AndroidApp app = AndroidAppQueries.findByConfidenceHash(response.identifier);
                if (app != null) {
                    app.identify = response.identify;
                    app.classification = response.classification;
                    app.update();
                }
            }
        } catch (final AppInventoryProvider.Exception e) {
            ErrorReporter.getInstance().logError("App identify failed", e);
        }
    }

    /**
     * Get installed package's last update time.
     */
    private long getLastInstallTime(final AndroidApp app ) {
        // Returns lastUpdateTime, which sync stores as installTime.
        try {
            final PackageInfo pi = this.packageManager.getPackageInfo(app.packageName, 0);
            return pi.lastUpdateTime;
        } catch (final PackageManager.NameNotFoundException e) {
            ErrorReporter.getInstance().logException(e);
        }
        // A missing package gives 0 after the exception is logged.
        return 0;
    }
}
