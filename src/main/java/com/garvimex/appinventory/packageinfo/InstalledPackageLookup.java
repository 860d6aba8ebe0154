/*
 * Reads installed packages from the PackageManager, retrying when the package manager throws at
 * runtime. listPackages fetches the bare package list; if flags are non-zero, it re-queries each
 * package through findPackage with those flags and drops any that are no longer found. Both
 * fetchers make one attempt plus up to two retries, sleeping 2 and then 3 seconds before them.
 * When all attempts fail they fall back to an empty list or Maybe.nothing. getAppLabel resolves a
 * display label without retries.
 */
package com.garvimex.appinventory.packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstalledPackageLookup implements PackageLookup {

    private final PackageManager packageManager;
    /**
     * Holds the calling app's own package name when built from a Context; none of the methods here
     * read it.
     */
    public final String packageName;

    public InstalledPackageLookup(Context context) {
        this(context.getPackageManager(), context.getPackageName());
    }

    public InstalledPackageLookup(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public List<PackageInfo> listPackages(int flags) {
        List<PackageInfo> installedPackages = fetchInstalledPackages();

        // early return if there are no packages
        if (installedPackages.isEmpty()) {
            return installedPackages;
        }

        // return the unmodified results if there is no work to be done
        if (flags == 0) {
            return installedPackages;
        }

        // The result can be shorter than the installed list, because packages removed between the
        // two queries are skipped.
        List<PackageInfo> detailedInfo = new ArrayList<>(installedPackages.size());
        for (PackageInfo packageInfo : installedPackages) {
            Maybe<PackageInfo> optionalInfo = findPackage(packageInfo.packageName, flags);
            if (optionalInfo.hasValue()) {
                detailedInfo.add(optionalInfo.getValue());
            }
        }

        return detailedInfo;
    }

    private List<PackageInfo> fetchInstalledPackages() {

        // Empty list returned when every attempt fails.
        List<PackageInfo> packages = Collections.emptyList();
        final int MAX_RETRIES = 3;

        try {
            packages = packageManager.getInstalledPackages(0);
        } catch (RuntimeException e) {
            BugTracker.report("Package manager crashed while running getInstalledPackages(). retrying", e);

            // Counts the first failed call, so with MAX_RETRIES at 3 the loop runs for numAttempts
            // 1 and 2. It sleeps 2000 ms and retries, then sleeps 3000 ms and retries, for three
            // calls in total.
            int numAttempts = 1;

            // Attempts to catch bug where system server crashes under getInstalledPackages
            boolean success = false;
            while (!success && numAttempts < MAX_RETRIES) {
                try {
                    Thread.sleep(1000 * (numAttempts + 1));
                    packages = packageManager.getInstalledPackages(0);
                    success = true;
                } catch (RuntimeException | InterruptedException e2) {
                    BugTracker.report("Crash during retry " + numAttempts +" of " + MAX_RETRIES +
                            " of getInstalledPackages()", e2);
                }

                numAttempts++;
            }
        }

        return packages;
    }


    @Override
    public Maybe<PackageInfo> findPackage(final String packageName, final int flags) {
        Maybe<PackageInfo> packageInfo = Maybe.nothing();

        final int MAX_RETRIES = 3;

        try {
            packageInfo = Maybe.just(packageManager.getPackageInfo(packageName, flags));
        } catch (PackageManager.NameNotFoundException e) {
            BugTracker.report("Didn't find package that was included in system package list", e);
        } catch (RuntimeException e) {
            BugTracker.report("Package manager crashed while running getPackageInfo(). retrying", e);

            // attempts to catch bug where system server crashes under getPackageInfo
            int numAttempts = 1;
            boolean success = false;
            while (!success && numAttempts < MAX_RETRIES) {
                try {
                    Thread.sleep(1000 * (numAttempts + 1));
                    packageInfo = Maybe.just(packageManager.getPackageInfo(packageName, flags));
                    success = true;
                } catch (PackageManager.NameNotFoundException e2) {
                    BugTracker.report("Didn't find package that was included in system package list", e2);
                    break;
                } catch (RuntimeException | InterruptedException e3) {
                    BugTracker.report("Crash during retry " + numAttempts +" of " + MAX_RETRIES +
                            " of getPackageInfo()", e3);
                }

                numAttempts++;
            }
        }

        return packageInfo;
    }

    /**
     * Resolves the label from the ApplicationInfo. An unknown package is reported and gives
     * Maybe.nothing; runtime exceptions are not caught here.
     */
    public Maybe<String> getAppLabel(String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null) {
                CharSequence appLabelSequence = packageManager.getApplicationLabel(info);
                if (appLabelSequence != null) {
                    return Maybe.just(appLabelSequence.toString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            BugTracker.report("Unable to find package", e);
        }
        return Maybe.nothing();
    }
}
