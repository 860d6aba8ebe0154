/*
 * Stores and queries per-feature flags in the ClientFeature table through DBFlow, with rows looked
 * up by feature name. Each row carries two flags: mdEnabled, which isEnabled reads, and
 * userEnabled, which isRemoteEnabled reads and enableFeature and disableFeature set. isAvailable
 * needs both flags true. In the catching methods, query and update errors are reported to
 * BugTracker and reads then answer false, while saveAll and findFeature let exceptions propagate.
 */
package com.garvimex.base.data.feature;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.data.model.ClientFeature;
import com.garvimex.base.data.model.ClientFeatureTable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

public final class ClientFeatureStore {
    /**
     * Each feature is inserted with INSERT OR REPLACE, so a row that conflicts on a unique or
     * primary key is replaced rather than duplicated. The adapter fills the ContentValues from the
     * model's columns.
     */
    public static void saveAll(final List<ClientFeature> clientFeatures) {
        final ModelAdapter<ClientFeature> adapter = FlowManager.getModelAdapter(ClientFeature.class);
        for (ClientFeature feature : clientFeatures) {
            final ContentValues query = new ContentValues();
            adapter.bindToInsertValues(query, feature);
            SQLite.insert(ClientFeature.class).orReplace().columnValues(query).execute();
        }
    }

    public static boolean isEnabled(String featureName) {
        try {
            final ClientFeature feature = SQLite.select().from(ClientFeature.class)
                    .where(ClientFeatureTable.name.eq(featureName)).querySingle();
            // A missing row counts as disabled, so an unknown name returns false.
            return feature != null && feature.mdEnabled;
        } catch (SQLException e) {
            BugTracker.report("Error in getting if feature is enabled " + featureName, e);
            return false;
        }
    }

    public static boolean isRemoteEnabled(String featureName) {
        try {
            final ClientFeature feature = SQLite.select().from(ClientFeature.class)
                    .where(ClientFeatureTable.name.eq(featureName)).querySingle();
            return feature != null && feature.userEnabled;
        } catch (SQLException e) {
            BugTracker.report("Error in getting if feature is enabled " + featureName, e);
            return false;
        }
    }

    /**
     * All three conditions are filtered in SQL, so a row comes back only when both flags are true.
     * This method catches SQLiteException, a subclass of SQLException, whereas the other readers
     * catch SQLException.
     */
    public static boolean isAvailable(String featureName) {
        ClientFeature feature = null;
        try {
            feature = SQLite.select().from(ClientFeature.class)
                    .where(ClientFeatureTable.name.eq(featureName))
                    .and(ClientFeatureTable.mdEnabled.eq(Boolean.TRUE))
                    .and(ClientFeatureTable.userEnabled.eq(Boolean.TRUE))
                    .querySingle();
        } catch (SQLiteException e) {
            BugTracker.report("Error in getting if feature is enabled", e);
            return false;
        }
        return feature != null;
    }

    /**
     * Returns null when no row matches, and query errors are not caught here.
     */
    public static ClientFeature findFeature(String featureName) {
        return SQLite.select().from(ClientFeature.class)
                .where(ClientFeatureTable.name.eq(featureName))
                .querySingle();
    }

    /**
     * Only userEnabled changes, and mdEnabled keeps its stored value. A name with no row updates
     * nothing and creates no row.
     */
    public static void disableFeature(final String featureName) {
        try {
            SQLite.update(ClientFeature.class).set(ClientFeatureTable.userEnabled.eq(Boolean.FALSE))
                    .where(ClientFeatureTable.name.eq(featureName))
                    .execute();
        } catch (SQLException e) {
            BugTracker.report("Error in updating feature " + featureName, e);
        }
    }

    public static void enableFeature(final String featureName) {
        try {
            SQLite.update(ClientFeature.class).set(ClientFeatureTable.userEnabled.eq(Boolean.TRUE))
                    .where(ClientFeatureTable.name.eq(featureName))
                    .execute();
        } catch (SQLException e) {
            BugTracker.report("Error in updating feature " + featureName, e);
        }
    }
}
