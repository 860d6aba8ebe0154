package com.garnenex.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.android.job.JobManager;
import com.garnenex.GarneNexApplication;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.DatabaseWiper;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.migrations.DbVersionUpgradeHelper;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.gdpr.helper.GdprController;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The Application's start: AppBootstrap's chain (database, update, SDK set-up, main-process services). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final CoreMetadata metadata = CoreMetadata.getInstance(app);
    private final ClientFeatureDao features = CoreDatabase.getInstance(app).getClientFeatureDao();

    @Test
    public void anUpdatedAppResyncsItsFeaturesAndARegisteredDeviceSchedulesItsCheckin() {
        // The Application from the manifest has run the main-process set-up.
        assertNotNull(((GarneNexApplication) app).getAnalytics());

        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        new GdprController(app).setDataRestriction(false);
        metadata.setAppVersion(String.valueOf(new VersionProvider(app).getVersionInfo().getCode() - 1));
        features.persistFeatures(Collections.singletonList(new ClientFeature("developer_settings", true)));
        JobManager.instance().cancelAll();

        // As GarneNexApplication.onCreate runs it.
        AppBootstrap bootstrap = new AppBootstrap(app);
        bootstrap.start();
        bootstrap.onCreate();

        assertEquals(new VersionProvider(app).getVersionInfo().getCode(), metadata.getAppVersionAsInt());
        assertFalse("features.xml is synced again", features.isEnabled("developer_settings"));
        for (String tag : new String[] {"DailyUpdateJob", "HalfHourlyJob", "BatteryLifeMonitorJob"}) {
            assertFalse(tag, JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());
        }
    }

    @Test
    public void withGdprAnUnregisteredFirstStartIsRestrictedUntilConsent() {
        metadata.setApiKey(null);
        features.persistFeatures(Collections.singletonList(new ClientFeature("gdpr", true)));
        GdprController gdpr = new GdprController(app);
        gdpr.setDataRestriction(false);
        ReflectionHelpers.setStaticField(AppBootstrap.class, "initialized", false);
        new AppBootstrap(app).start();
        assertTrue(gdpr.isDataRestricted());

        gdpr.setDataRestriction(false);
        AppBootstrap.markInitialized(false);
        new AppBootstrap(app).start();
        assertFalse("after onboarding's consent a start is not restricted again", gdpr.isDataRestricted());
        features.persistFeatures(Collections.singletonList(new ClientFeature("gdpr", false)));
    }

    @Test
    public void theGarnenexDatabaseUpgradeCreatesAndIndexesTheNewsTable() {
        SQLiteDatabase database = SQLiteDatabase.create(null);
        new DatabaseWiper.CreateNewsTableMigration().migrate(new AndroidDatabase(database));
        new DatabaseWiper.NewsDateIndexMigration().migrate(new AndroidDatabase(database));
        assertEquals(1, DatabaseUtils.longForQuery(database,
                "SELECT count(*) FROM sqlite_master WHERE name = 'news_date_idx' AND tbl_name = 'news'", null));
    }

    @Test
    public void theCoreDatabaseUpgradeKeepsALegacyValueItCouldNotWriteToAFile() {
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT, last_updated INTEGER)");
        // A key holding a "/" names no file in kv_dir, so its value cannot be written there.
        database.execSQL("INSERT INTO key_value VALUES (?, ?, ?)", new Object[] {"usage/history", "{\"mobile\":1}", 0L});
        new DbVersionUpgradeHelper(app, CrashReporter.getInstance()).upgrade(null, database, null, 21, 22);
        assertEquals(1, DatabaseUtils.queryNumEntries(database, "key_value"));
    }
}
