/*
 * Turns installed-package data into stored AndroidApp rows and into JSON event payloads. recordApp
 * reads the label, the system flag and two hashes from a PackageInfo and saves the row.
 * buildAppJson later combines a stored row with live version data looked up from the package
 * manager. signatureHash supplies the signer fingerprint string that ConfidenceHasher folds into
 * its hash.
 */
package com.garvimex.appinventory.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.garnenex.common.helper.CryptoHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.appinventory.packageinfo.ConfidenceHasher;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;

import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoBuilder {

    /**
     * Returns null when a JSON put fails or when InstalledPackageLookup no longer finds the
     * package, so callers must treat null as meaning no payload.
     */
    public static JSONObject buildAppJson(Context context, AndroidApp app) {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("package_name", app.packageName);
            appInfo.put("display_name", app.displayName);
            appInfo.put("confidence_hash", app.confidenceHash);
            appInfo.put("system_app", app.systemApp);
            appInfo.put("sha1", app.sha1);
        } catch (JSONException ex) {
            BugTracker.report("Error generating application info with specified package name: " + app.packageName, ex);
            return null;
        }

        // Flags 0 are passed, and only the version fields and the source directory are read from
        // the result.
        Maybe<PackageInfo> maybe = new InstalledPackageLookup(context).findPackage(app.packageName, 0);
        if (!maybe.hasValue()) {
            return null;
        }

        PackageInfo info = maybe.getValue();
        try {
            appInfo.put("version_name", info.versionName);
            appInfo.put("version_code", info.versionCode);
            appInfo.put("install_path", info.applicationInfo.sourceDir);
        } catch (JSONException ex) {
            BugTracker.report("Error generating application info with specified package name: " + app.packageName, ex);
            return null;
        }

        return appInfo;
    }

    /**
     * Base64-encodes each signer certificate, sorts the results in the TreeSet and joins them with
     * commas. The output therefore does not depend on signature order, and duplicates collapse to
     * one entry. A null PackageInfo, or one with no signatures, gives the empty string.
     */
    public static String signatureHash(PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return "";
        }

        TreeSet<String> fingerprints = new TreeSet<>();
        for (Signature signature : packageInfo.signatures) {
            fingerprints.add(Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP));
        }

        return StringUtils.intercalate(',', fingerprints);
    }

    /**
     * Unwraps ConfidenceHasher's result and returns null when no hash could be made.
     */
    public static String confidenceHash(PackageInfo packageInfo) {

        String confidenceHash = null;
        Maybe<String> hash = ConfidenceHasher.computeConfidenceHash(packageInfo);
        if (hash.hasValue()) {
            confidenceHash = hash.getValue();
        }
        return confidenceHash;
    }

    /**
     * Upserts by package name. An existing row keeps its classification and lastUsed, while a new
     * row starts as "pending" with lastUsed set to now.
     */
    public static void recordApp(final PackageInfo info, final PackageManager pm) {
        AndroidApp model = DbAppRepository.findByPackageName(info.packageName);

        if (model == null) {
            model = new AndroidApp();
            model.classification = "pending";
            model.lastUsed = System.currentTimeMillis();
        }

        model.packageName = info.packageName;
        model.displayName = info.applicationInfo.loadLabel(pm).toString();
        // Tests only the FLAG_SYSTEM bit, which is the lowest bit, so the masked value is either 0
        // or 1.
        model.systemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;

        Maybe<String> confidenceHashMaybe = ConfidenceHasher.computeConfidenceHash(info);
        if (confidenceHashMaybe.hasValue()) {
            model.confidenceHash = confidenceHashMaybe.getValue();
        } else {
            // Cleared explicitly, so a hash from an earlier save is not kept when hashing fails
            // now.
            model.confidenceHash = null;
        }

        model.sha1 = CryptoHelper.getApkHash(info);
        // If we couldn't generate either, then don't save the record.
        if(model.sha1 == null && model.confidenceHash == null){
            // A row with neither hash is not saved, and an existing row then keeps its earlier
            // stored values because these in-memory changes are dropped.
            return;
        }

        model.save();
    }
}
