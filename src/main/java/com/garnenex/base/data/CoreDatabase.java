/*
 * Wraps the core SQLite file as an OrmLite helper that creates its model tables and hands out
 * their DAOs. getInstance builds one shared instance under double-checked locking; reinitialize
 * clears it so the next call builds anew. onCreate creates nine tables and, if any step throws,
 * logs and deletes the whole file via clean(); onUpgrade delegates to DbVersionUpgradeHelper. The
 * static table helpers need only a ConnectionSource, so they can run without an instance. DAO
 * getters log SQLException through CrashReporter and return null; only the PerformanceMetricKey
 * and CallCenterTime DAOs are cached on the instance.
 */
package com.garnenex.base.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.dao.CallCenterTimeDao;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.dao.DeviceEventDao;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.dao.PerformanceMetricDao;
import com.garnenex.base.data.dao.PerformanceMetricKeyDao;
import com.garnenex.base.data.migrations.DbVersionUpgradeHelper;
import com.garnenex.base.data.model.CallCenterTime;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.DeviceEvent;
import com.garnenex.base.data.model.PerformanceMetric;
import com.garnenex.base.data.model.PerformanceMetricKey;
import com.garnenex.base.util.Cleanable;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.connectivitytest.data.model.AppStatistic;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;
import com.garnenex.diagnostic.data.dao.DailyBatteryLifeDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;
import com.garnenex.diagnostic.data.model.DailyBatteryLife;
import com.garnenex.tips.data.dao.DeviceTipDao;
import com.garnenex.tips.data.model.DeviceTip;

import java.sql.SQLException;

/**
 * This is a process-wide singleton over "garnenex_core.db" holding the application context.
 * Schema version 30 drives onUpgrade.
 */
public final class CoreDatabase extends OrmLiteSqliteOpenHelper implements Cleanable {

    @SuppressLint("StaticFieldLeak")    // we only keep a reference to the application context
    private static volatile CoreDatabase instance;
    /**
     * Guards only the creation step in getInstance; reinitialize does not take it.
     */
    private static final Object lock = new Object();

    /**
     * Filled by the first successful getCallCenterTimeDao call.
     */
    private CallCenterTimeDao callCenterTimeDao;
    /**
     * Cached with its PerformanceMetricDao already attached, so callers never see it unwired.
     */
    private PerformanceMetricKeyDao performanceMetricKeyDao;
    private CrashReporter errorLogger;
    /**
     * The application context when built through getInstance.
     */
    private Context context;

    /**
     * Passes the file name, a null cursor factory and version 30 to OrmLite; a stored version
     * below 30 makes opening call onUpgrade.
     */
    private CoreDatabase(Context context, CrashReporter errorLogger, CallCenterTimeDao callCenterTimeDao) {
        super(context, "garnenex_core.db", null, 30);
        this.context = context;
        this.errorLogger = errorLogger;
        this.callCenterTimeDao = null;
    }

    /**
     * Objects still holding the previous instance keep using it; only later getInstance calls see
     * the new one.
     */
    public static CoreDatabase reinitialize(Context context) {
        instance = null;
        return getInstance(context);
    }

    /**
     * The volatile field makes the second null check see a fully built instance. The context
     * argument matters only on the call that creates the instance; later calls ignore it.
     */
    public static CoreDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // take in applicationContext
                    instance = new CoreDatabase(context.getApplicationContext(), CrashReporter.getInstance(), null);
                }
            }
        }
        return instance;
    }

    /**
     * Dropping with ignoreErrors true lets a missing table pass; recreation leaves the table
     * empty, so every row is lost.
     */
    public static void resetCallCenterTimeTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, CallCenterTime.class, true);
        TableUtils.createTable(connectionSource, CallCenterTime.class);
    }

    /**
     * The two old tables are dropped with raw SQL before the new battery tables are created;
     * createTable issues a plain CREATE TABLE, so it throws if those tables already exist.
     */
    public static void migrateBatteryLife(ConnectionSource connectionSource, SQLiteDatabase db) throws SQLException {
        db.execSQL("DROP TABLE IF EXISTS charge_rates;");
        db.execSQL("DROP TABLE IF EXISTS daily_charge_rate;");

        TableUtils.createTable(connectionSource, BatteryLifeSnapshot.class);
        TableUtils.createTable(connectionSource, DailyBatteryLife.class);
    }

    public static void createDeviceTipTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, DeviceTip.class);
    }

    /**
     * Same drop-then-create pattern as resetCallCenterTimeTable: all tips are discarded.
     */
    public static void resetDeviceTipTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, DeviceTip.class, true);
        TableUtils.createTable(connectionSource, DeviceTip.class);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // PerformanceMetricKey is created before PerformanceMetric, and the battery tables match
        // the ones migrateBatteryLife builds.
        try {
            TableUtils.createTable(connectionSource, ClientFeature.class);
            TableUtils.createTable(connectionSource, DeviceEvent.class);
            TableUtils.createTable(connectionSource, AppStatistic.class);
            TableUtils.createTable(connectionSource, PerformanceMetricKey.class);
            TableUtils.createTable(connectionSource, PerformanceMetric.class);
            TableUtils.createTable(connectionSource, BatteryLifeSnapshot.class);
            TableUtils.createTable(connectionSource, DailyBatteryLife.class);
            TableUtils.createTable(connectionSource, DeviceTip.class);
            TableUtils.createTable(connectionSource, CallCenterTime.class);
        } catch (SQLException e) {
            // The first failing table stops the loop; clean() then deletes the file so the next
            // open starts from onCreate again.
            this.errorLogger.logError("Unable to create schema", e);

            clean();
        }
    }

    @Override
    public void clean() {
        // Also called from onCreate when schema creation fails.
        context.deleteDatabase("garnenex_core.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Passes this helper so the upgrade code can use the instance as well as the raw database.
        new DbVersionUpgradeHelper(context, errorLogger).upgrade(this, sqLiteDatabase, connectionSource, oldVersion, newVersion);
    }

    /**
     * Returns the ClientFeatureDao as its store interface, or null when creating it fails.
     */
    public ClientFeatureStore getFeatureDao() {
        return getClientFeatureDao();
    }

    public ClientFeatureDao getClientFeatureDao() {
        try {
            return getDao(ClientFeature.class);
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate ClientFeatureDao", e);
        }
        return null;
    }

    /**
     * Builds a new repository on every call; it fetches this database's DeviceEventDao through
     * getInstance.
     */
    public DeviceEventStore getDeviceEventRepository() {
        return DeviceEventRepository.create(this.context);
    }

    public DeviceEventDao getDeviceEventDao() {
        try {
            return getDao(DeviceEvent.class);
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate DeviceEventDao", e);
        }
        return null;
    }

    /**
     * A new KeyValueDao on each call, built from the context rather than from OrmLite.
     */
    public KeyValueDao getConfigDao() {
        return new KeyValueDao(this.context);
    }

    public BatteryLifeSnapshotDao getBatteryLifeSnapshotDao() {
        try {
            return getDao(BatteryLifeSnapshot.class);
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate BatteryLifeSnapshotDao", e);
        }
        return null;
    }

    public DailyBatteryLifeDao getDailyBatteryLifeDao() {
        try {
            return getDao(DailyBatteryLife.class);
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate DailyChargeRateDao", e);
        }
        return null;
    }

    public PerformanceMetricKeyDao getPerformanceMetricKeyDao() {
        // On failure the field is set back to null, so the next call tries again instead of
        // returning a half-wired DAO.
        if (performanceMetricKeyDao == null) {
            try {
                performanceMetricKeyDao = getDao(PerformanceMetricKey.class);
                PerformanceMetricDao dao = getDao(PerformanceMetric.class);
                performanceMetricKeyDao.setPerformanceMetricDao(dao);
            } catch (SQLException e) {
                this.errorLogger.logError("Unable to instantiate PerformanceMetricKeyDao", e);
                performanceMetricKeyDao = null;
            }
        }
        return performanceMetricKeyDao;
    }

    public DeviceTipDao getDeviceTipDao() {
        try {
            return getDao(DeviceTip.class);
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate DeviceTipDao", e);
            return null;
        }
    }

    public CallCenterTimeDao getCallCenterTimeDao() {
        try {
            // Not synchronized; two threads can both call getDao before the field is set.
            if (this.callCenterTimeDao == null) {
                this.callCenterTimeDao = getDao(CallCenterTime.class);
            }
            return this.callCenterTimeDao;
        } catch (SQLException e) {
            this.errorLogger.logError("Unable to instantiate CallCenterTimeDao", e);
            return null;
        }
    }
}
