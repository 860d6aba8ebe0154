/*
 * Wraps a Context to answer package and permission questions through PackageManager, AppOpsManager
 * and Binder. Most methods pass straight through and let NameNotFoundException reach the caller.
 * It also checks whether a uid owns a package and whether the current caller is an instant app.
 */
package com.google.android.gms.common.d;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.n;

@KeepForSdk
public final class b {
    private final Context a;

    public b(Context context) {
        this.a = context;
    }

    @KeepForSdk
    public final ApplicationInfo a(String str, int i) throws PackageManager.NameNotFoundException {
        // Throws PackageManager.NameNotFoundException when no package with that name is installed.
        return this.a.getPackageManager().getApplicationInfo(str, i);
    }

    @KeepForSdk
    public final PackageInfo b(String str, int i) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getPackageInfo(str, i);
    }

    public final PackageInfo a(String str) throws PackageManager.NameNotFoundException {
        // 64 is PackageManager.GET_SIGNATURES, so the returned PackageInfo includes the package's
        // signatures.
        return this.a.getPackageManager().getPackageInfo(str, 64);
    }

    public final String[] a(int i) {
        // PackageManager returns null here when no package belongs to the uid.
        return this.a.getPackageManager().getPackagesForUid(i);
    }

    @TargetApi(19)
    public final boolean a(int i, String str) {
        // On API 19 and above, AppOpsManager.checkPackage throws SecurityException when the
        // package does not belong to the uid, and that exception is turned into false.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                ((AppOpsManager) this.a.getSystemService("appops")).checkPackage(i, str);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // On older releases the uid's packages are scanned instead. For uid packages {"a.b",
        // "a.c"} and str "a.c", the second pass matches and returns true. A null str or no
        // packages at all gives false.
        PackageManager packageManager = this.a.getPackageManager();
        String[] packagesForUid = packageManager.getPackagesForUid(i);
        if (str == null || packagesForUid == null) {
            return false;
        }
        for (String packageName : packagesForUid) {
            if (str.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @KeepForSdk
    public final int b(String str) {
        // Checks the calling process, or this process when no call is in progress. It returns
        // PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return this.a.checkCallingOrSelfPermission(str);
    }

    @KeepForSdk
    public final int a(String str, String str2) {
        // str is the permission name and str2 the package being checked.
        return this.a.getPackageManager().checkPermission(str, str2);
    }

    @KeepForSdk
    public final CharSequence c(String str) throws PackageManager.NameNotFoundException {
        // Looks up ApplicationInfo with no flags and then resolves its label. It throws
        // NameNotFoundException if the package is missing.
        return this.a.getPackageManager().getApplicationLabel(this.a.getPackageManager().getApplicationInfo(str, 0));
    }

    @KeepForSdk
    public final boolean a() {
        // Outside an incoming binder call getCallingUid equals this process's uid, so this branch
        // also covers local calls; they are answered by a_2.a with the wrapped context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return a_2.a(this.a);
        }
        // For other callers, the uid's name is looked up only when n.e() is true. A null name, or
        // n.e() being false, yields false.
        if (n.e()) {
            String nameForUid = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.a.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
