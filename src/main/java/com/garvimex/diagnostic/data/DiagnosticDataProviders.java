/*
 * Groups two DBFlow migrations, which each run the model adapter's table creation query for one
 * entity, with factory methods that return a new loader or DAO on every call.
 */
package com.garvimex.diagnostic.data;

import com.garvimex.diagnostic.data.dao.SettingDao;
import com.garvimex.diagnostic.data.model.Setting;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.tools.data.SpeedTestResultLoader;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Data providers for diagnostic data classes.
 */
public class DiagnosticDataProviders {
    /**
     * A migration for the {@link Setting} entity.
     */
    public static final class SettingsMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            // Creates the Setting table from the adapter's generated query rather than
            // hand-written SQL, so the schema follows the model class.
            database.execSQL(FlowManager.getModelAdapter(Setting.class).getCreationQuery());
        }
    }

    /**
     * A migration for the {@link com.garvimex.tools.data.SpeedTestResult} entity
     */
    public static final class SpeedTestResultMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            database.execSQL(FlowManager.getModelAdapter(SpeedTestResult.class).getCreationQuery());
        }
    }

    /**
     * No instance is shared; each caller gets its own SpeedTestResultLoader.
     */
    public static SpeedTestResultLoader provideSpeedTestDao() {
        return new SpeedTestResultLoader();
    }

    public static SettingDao provideDiagnosticDao() {
        return new SettingDao();
    }
}
