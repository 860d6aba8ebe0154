/*
 * Builds the BatteryStatsProxy subclass that fits the running OS level and device, from either a
 * stats file or a Parcel, and can also fetch the raw statistics itself. With the battery-stats
 * permission it reaches the hidden system service manager by reflection, gets the "batterystats"
 * binder (or "batteryinfo" as a fallback), calls getStatistics, unmarshals the bytes into a Parcel
 * and passes it to create. Without the permission, and only below Oreo, it binds to
 * BatteryStatsService and waits up to ten seconds on StatsServiceConnection's latch for the
 * callback to build the proxy through fromBinder, then unbinds. Failures go to BugTracker and
 * produce null.
 */
package com.garvimex.diagnostic.data.proxy;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.diagnostic.data.proxy.uid.SamsungNougatBatteryStatsProxy;
import com.garvimex.diagnostic.data.proxy.uid.SamsungS8NougatBatteryStatsProxy;
import com.garvimex.diagnostic.service.BatteryStatsService;
import com.garvimex.diagnostic.service.BatteryStatsServiceBinder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BatteryStatsProxyFactory {
    /**
     * Fingerprint fragments matched with contains, so a full build fingerprint that begins with an
     * entry still matches; a hit selects SamsungLollipopMR1BatteryStatsProxy, but only on releases
     * below Marshmallow.
     */
    private static final HashSet<String> whitelistedFingerprints = new HashSet<String>() {
        {
            add("samsung/noblelteusc/noblelteusc:5.1.1/LMY47X/N920R4TYU");

            add("samsung/zenlteusc/zenlteusc:5.1.1/LMY47X/G928R4TYU");

            add("samsung/kminilteusc/kminilteusc:5.1.1/LMY47X/G800R4VXU");
        }
    };

    private static LogHelper logger = new LogHelper(BatteryStatsProxyFactory.class.toString());
    private static final AndroidVersion androidVersion = new AndroidVersion();

    private BatteryStatsProxyFactory() {
        // create no instances of this class
    }

    /**
     * Checks run from newest release down, so the first branch that fits wins; the fingerprint
     * test sits between Marshmallow and Lollipop, so a matching pre-Marshmallow build never gets
     * LollipopBatteryStatsProxy.
     */
    public static BatteryStatsProxy create(Context context, File fileReference) throws ClassNotFoundException {
        if (androidVersion.isGreaterThanOrEqualToNougat()) {
            // isSamsungS8Device implies isSamsungDevice, so this narrower test must come first or
            // its proxy would never be chosen.
            if (isSamsungS8Device()) {
                return new SamsungS8NougatBatteryStatsProxy(context, fileReference);
            } else if (isSamsungDevice()) {
                return new SamsungNougatBatteryStatsProxy(context, fileReference);
            }
            return new NougatBatteryStatsProxy(context, fileReference);
        } else if (androidVersion.isGreaterThanOrEqualToMarshmallow()) {
            // Separates the first Marshmallow release from its later maintenance releases, which
            // get the MR1 proxy.
            if (androidVersion.isOriginalMarshmallowRelease()) {
                return new MarshmallowBatteryStatsProxy(context, fileReference);
            }
            return new MarshmallowMR1BatteryStatsProxy(context, fileReference);
        } else if (isFingerprintWhiteListed(Build.FINGERPRINT)) {
            return new SamsungLollipopMR1BatteryStatsProxy(context, fileReference);
        } else if (androidVersion.isGreaterThanOrEqualToLollipop()) {
            return new LollipopBatteryStatsProxy(context, fileReference);
        } else if (androidVersion.isGreaterThanOrEqualToKitkat()) {
            return new KitKatBatteryStatsProxy(context, fileReference);
        }
        // Reached only below KitKat, where the base proxy is used unchanged.
        return new BatteryStatsProxy(context, fileReference);
    }

    /**
     * Same decision tree as the File variant; a change to one should be mirrored in the other so
     * both sources pick the same proxy class.
     */
    public static BatteryStatsProxy create(Context context, Parcel parcel) throws ClassNotFoundException {
        if (androidVersion.isGreaterThanOrEqualToNougat()) {
            if (isSamsungS8Device()) {
                return new SamsungS8NougatBatteryStatsProxy(context, parcel);
            } else if (isSamsungDevice()) {
                return new SamsungNougatBatteryStatsProxy(context, parcel);
            }
            return new NougatBatteryStatsProxy(context, parcel);
        } else if (androidVersion.isGreaterThanOrEqualToMarshmallow()) {
            if (androidVersion.isOriginalMarshmallowRelease()) {
                return new MarshmallowBatteryStatsProxy(context, parcel);
            }
            return new MarshmallowMR1BatteryStatsProxy(context, parcel);
        } else if (isFingerprintWhiteListed(Build.FINGERPRINT)) {
            return new SamsungLollipopMR1BatteryStatsProxy(context, parcel);
        } else if (androidVersion.isGreaterThanOrEqualToLollipop()) {
            return new LollipopBatteryStatsProxy(context, parcel);
        } else if (androidVersion.isGreaterThanOrEqualToKitkat()) {
            return new KitKatBatteryStatsProxy(context, parcel);
        }
        return new BatteryStatsProxy(context, parcel);
    }

    /**
     * Returns false when nothing matches; a null fingerprint throws NullPointerException at
     * contains.
     */
    public static boolean isFingerprintWhiteListed(final String fingerprint) {
        for (final String prop : whitelistedFingerprints) {
            if (fingerprint.contains(prop)) {
                return true;
            }
        }
        return false;
    }

    // try to access battery statistics via binding to the service
    public static BatteryStatsProxy fromBindToService(Context context) throws ClassNotFoundException {
        // Stays null on every failed path, and also when the permission is missing on Oreo or
        // later, since no branch runs then.
        BatteryStatsProxy batteryStats = null;

        try {
            if (hasPermission(context, Manifest.permission.BATTERY_STATS)) {
                ClassLoader loader = context.getClassLoader();
                // ServiceManager is not public API, so it is loaded by name and its static
                // getService is called through reflection.
                Class serviceManager = loader.loadClass("android.os.ServiceManager");
                Method getService = serviceManager.getMethod("getService", String.class);
                Object iBinderObj = null;

                Object[] args = new Object[]{"batterystats"};

                logger.info("invoking android.os.ServiceManager.getService(\"batterystats\")");
                // getService is static, so invoke ignores the receiver argument passed here.
                iBinderObj = getService.invoke(serviceManager, args);

                // Falls back to the older service name when the current one is not registered.
                if (iBinderObj == null) {
                    args = new Object[]{"batteryinfo"};

                    logger.info("invoking android.os.ServiceManager.getService(\"batteryinfo\")");
                    iBinderObj = getService.invoke(serviceManager, args);
                }

                if (iBinderObj == null) {
                    // Thrown only to reach the catch below, so the caller sees null rather than an
                    // exception.
                    throw new Exception("Unable to get BatteryStatsService.");
                }

                // asInterface wraps the raw binder in the IBatteryStats proxy, so getStatistics
                // can be invoked on it.
                Class iBatteryStatsStub = loader.loadClass("com.android.internal.app.IBatteryStats$Stub");
                Method asInterface = iBatteryStatsStub.getMethod("asInterface", new Class[]{IBinder.class});

                Object iBatteryStatsObj = null;

                args = new Object[]{iBinderObj};
                logger.info("invoking com.android.internal.app.IBatteryStats$Stub.asInterface");
                iBatteryStatsObj = asInterface.invoke(iBatteryStatsStub, args);

                Class iBatteryStas = loader.loadClass("com.android.internal.app.IBatteryStats");
                Method getStatistics = iBatteryStas.getMethod("getStatistics");

                logger.info("invoking getStatistics");
                byte[] parcelBytes = (byte[]) getStatistics.invoke(iBatteryStatsObj);

                logger.info("retrieving parcel");
                Parcel batteryParcel = Parcel.obtain();
                // unmarshall leaves the read position at the end of the data, so rewinding to 0 is
                // needed before the proxy reads the parcel.
                batteryParcel.unmarshall(parcelBytes, 0, parcelBytes.length);
                batteryParcel.setDataPosition(0);

                batteryStats = BatteryStatsProxyFactory.create(context, batteryParcel);

            } else if (!androidVersion.isGreaterThanOrEqualToOreo()) {
                // do not attempt for Oreo
                Intent serviceIntent = new Intent(context, BatteryStatsService.class);
                final StatsServiceConnection connection = new StatsServiceConnection(context);

                // If binding fails, nothing is awaited and the result stays null.
                if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                    try {
                        // Waits until the connection counts down or ten seconds pass; the return
                        // value is ignored, so after a timeout proxy is still null.
                        connection.latch.await(10, TimeUnit.SECONDS);
                    } finally {
                        // Unbinding in finally releases the connection even when the wait is
                        // interrupted.
                        context.unbindService(connection);
                    }
                    // Read only after the latch is released or has timed out; null when the
                    // callback never came or fromBinder failed.
                    batteryStats = connection.proxy;
                }
            }
        } catch (Exception edge) {
            BugTracker.report("Error getting BatteryStatsImpl instance.", edge);
        }

        return batteryStats;

    }

    /**
     * Fetches marshalled stats from the service binder, loads them into a Parcel rewound to the
     * start, and delegates to create; any exception is reported and null returned.
     */
    public static BatteryStatsProxy fromBinder(Context c, BatteryStatsServiceBinder serviceImpl) {
        Parcel parcel;

        try {
            parcel = Parcel.obtain();
            byte[] stats = serviceImpl.getBatteryStats();
            parcel.unmarshall(stats, 0, stats.length);
            parcel.setDataPosition(0);
            return BatteryStatsProxyFactory.create(c, parcel);
        } catch (Exception e) {
            BugTracker.report(e);
        }
        return null;
    }

    /**
     * Starts from PERMISSION_DENIED, so a failed lookup counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        int permissionCheck = PackageManager.PERMISSION_DENIED;

        try {
            // Checked against this app's own package name from the application context.
            permissionCheck = pm.checkPermission(permission, context.getApplicationContext().getPackageName());
        } catch (Exception e) {
            BugTracker.report("No package found error", e);
        }

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lower-cases with Locale.ROOT so the comparison does not change with the device's default
     * locale.
     */
    private static boolean isSamsungDevice() {
        return (Build.BRAND.toLowerCase(Locale.ROOT).equals("samsung") ||
                Build.MANUFACTURER.toLowerCase(Locale.ROOT).equals("samsung"));
    }

    private static boolean isSamsungS8Device() {
        // Narrows the brand check by a device-name substring.
        return isSamsungDevice() && Build.DEVICE.toLowerCase(Locale.ROOT).contains("dream");
    }

    /**
     * Carries the proxy built in the bind callback back to the thread blocked in
     * fromBindToService.
     */
    private static final class StatsServiceConnection implements ServiceConnection {
        /**
         * Count of one: a single callback releases the waiting thread.
         */
        public final CountDownLatch latch = new CountDownLatch(1);
        public BatteryStatsProxy proxy = null;
        private final Context context;

        public StatsServiceConnection(Context context) {
            this.context = context;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            try {
                BatteryStatsServiceBinder serviceImpl = BatteryStatsServiceBinder.BatteryStatsServiceStub.asInterface(serviceBinder);
                // fromBinder already returns null on failure, so proxy may stay null.
                proxy = fromBinder(this.context, serviceImpl);
            } finally {
                // Counting down in finally releases the waiter even when asInterface or fromBinder
                // throws.
                latch.countDown();
            }
        }

        /**
         * Nothing is signalled on disconnect; a waiter that never got a connection relies on the
         * ten-second timeout.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // no-op
        }
    }
}
