/*
 * Helpers that turn package manager data into stored AndroidApp records and back into JSON, derive
 * a stable text value from an app's signatures, and order app lists. recordApp looks up a record
 * by package name, refreshes its fields from a PackageInfo, and saves it only when a confidence
 * hash can be computed. toJson reports that record, plus version and path data while the package
 * is still installed. The comparator ranks pairs of an installed package and an optional stored
 * record, using the record's classification and install time when there is one.
 */
package com.garnenex.appinventory.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Pair;

import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.provider.Sha1PackageHasher;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.Comparator;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoHelper {

    /**
     * Builds the report in two stages: stored fields first, then live package manager fields. A
     * JSONException in either stage logs the package name and returns null instead of a partial
     * object, so callers must handle null.
     */
    public static JSONObject toJson(final Context context, final AndroidApp androidApp) {
        final JSONObject out = new JSONObject();
        try {
            out.put("package_name", androidApp.packageName);
            out.put("display_name", androidApp.displayName);
            out.put("confidence_hash", androidApp.confidenceHash);
            out.put("system_app", androidApp.systemApp);
        } catch (JSONException e) {
            ErrorReporter
                    .getInstance()
                    .logError("Error generating application info with specified package name: "
                            + androidApp.packageName, e);
            return null;
        }

        // If we still have the app information in the Android package manager, we can do
        // some additional reporting
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no extra data, since only the version and source path are read.
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(androidApp.packageName, 0);

            // A missing package lands in the NameNotFoundException branch below. That branch
            // leaves the object with just the four stored fields instead of failing.
            out.put("version_name", packageInfo.versionName);
            out.put("version_code", packageInfo.versionCode);
            out.put("install_path", packageInfo.applicationInfo.sourceDir);
        } catch (final PackageManager.NameNotFoundException e) {
            // If we don't have the app anymore, we should still report the data that we know about it
        } catch (JSONException e) {
            ErrorReporter
                    .getInstance()
                    .logError("Error generating application info with specified package name: "
                            + androidApp.packageName, e);
            return null;
        }

        return out;
    }

    /**
     * Existing records keep their classification, and only new ones start as pending. Package
     * name, label, system flag, installer and identify flag are overwritten on every call.
     */
    public static void recordApp(
            final PackageInfo packageInfo,
            final PackageManager packageManager,
            final AndroidAppQueries appQueries,
            final boolean toBeIdentified) {
        // Create AndroidApp if it doesn't already exist
        final AndroidApp androidApp = AndroidAppQueries.findByPackageName(packageInfo.packageName);
        final Sha1PackageHasher hasher = new Sha1PackageHasher();

        AndroidApp recordedApp;
        if (androidApp == null) {
            recordedApp = new AndroidApp();
            recordedApp.setClassification("pending");
        } else {
            recordedApp = androidApp;
        }
        recordedApp.packageName = packageInfo.packageName;
        recordedApp.displayName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        recordedApp.systemApp = AppInfoHelper.isSystemApp(packageInfo);
        recordedApp.installerPackageName = packageManager.getInstallerPackageName(packageInfo.packageName);

        // The hasher returns an empty Maybe when it cannot hash the package. The hash is then
        // cleared, and the early return below skips the save.
        final Maybe<String> possibleHash = hasher.hashPackage(packageInfo);
        if (possibleHash.hasValue()) {
            recordedApp.confidenceHash = possibleHash.getValue();
        } else {
            recordedApp.confidenceHash = null;
        }
        recordedApp.identify = toBeIdentified;
        // Without a hash the record is not saved: a new record is dropped, and changes to an
        // existing one stay in memory only, so the stored row keeps its old values.
        if (recordedApp.confidenceHash == null) {
            return;
        }

        recordedApp.save();
    }

    /**
     * Determine if the specified package is flagged as a system app by Android.
     */
    public static boolean isSystemApp(final PackageInfo packageInfo) {
        // FLAG_SYSTEM is the lowest bit, so masking yields 1 when it is set and 0 otherwise, which
        // makes the comparison with 1 equivalent to a non-zero test.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    /**
     * Given a package info, calculate a consistent hash for its signatures
     */
    public static String getSignatureHash(final PackageInfo packageInfo) {
        // A null info, a missing signatures array or an empty one all give the empty string rather
        // than null, so callers such as identifyPendingApps always get a string.
        if (packageInfo == null ||
                packageInfo.signatures == null ||
                packageInfo.signatures.length == 0) {
            return "";
        }

        // Since the order of an app's signatures isn't guaranteed, sort them
        final TreeSet<String> hashesToConcat = new TreeSet<String>();
        for (final Signature signature : packageInfo.signatures) {
            hashesToConcat.add(Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP));
        }

        // The sorted encodings are passed to StringUtils.intercalate with a comma separator.
        return StringUtils.intercalate(',', hashesToConcat);
    }

    /**
     * Malicious apps sort first, and within each group the later install time comes first. For
     * example, a malicious app installed at 100 precedes a benign one at 500, while two benign
     * apps at 500 and 100 come out as 500, 100; equal times compare as 0.
     */
    public static Comparator<Pair<PackageInfo, Maybe<AndroidApp>>> malwareFirstComparator() {
        return new Comparator<Pair<PackageInfo, Maybe<AndroidApp>>>() {
            // Prefers the stored record's install time and falls back to the package's
            // firstInstallTime only when no record is paired.
            private long installTimeOf(final Pair<PackageInfo, Maybe<AndroidApp>> pair) {
                final long installTime;
                if (pair.second.hasValue()) {
                    installTime = pair.second.getValue().installTime;
                } else {
                    installTime = pair.first.firstInstallTime;
                }
                return installTime;
            }

            // Only a paired record whose classification equals malicious counts, so unpaired
            // packages are treated as not malicious.
            private boolean isMalicious(final Pair<PackageInfo, Maybe<AndroidApp>> pair) {
                return pair.second.hasValue()
                        && pair.second.getValue().classification.equals("malicious");
            }
            @Override
            public int compare(
                    final Pair<PackageInfo, Maybe<AndroidApp>> lhs,
                    final Pair<PackageInfo, Maybe<AndroidApp>> rhs) {
                final boolean lhsIsMalicious = isMalicious(lhs);
                final boolean rhsIsMalicious = isMalicious(rhs);

                // Order malicious apps first, then by install time, newest first
                if (lhsIsMalicious == rhsIsMalicious) {
                    if (installTimeOf(lhs) > installTimeOf(rhs)) {
                        return -1;
                    } else if (installTimeOf(lhs) >= installTimeOf(rhs)) {
                        return 0;
                    }
                } else {
                    if (lhsIsMalicious) {
                        return -1;
                    }
                }
                // Otherwise rhs comes first
                return 1;
            }
        };
    }
}
