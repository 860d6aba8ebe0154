/*
 * Housekeeping for the app inventory tables: clean() empties the app and update-status tables,
 * three nested migrations reshape the schema, and two static factories return new query and
 * placeholder helper objects. The migrations work directly on the database wrapper they are given,
 * while clean() uses DBFlow delete statements.
 */
package com.garnenex.appinventory.data;

import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.model.AppUpdateStatus;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.data.query.PlaceholderHolder;
import com.garnenex.base.util.Cleanable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AppInventoryDatabase implements Cleanable {
	@Override
	public void clean() {
		// Both deletes have no where clause, so every row goes but the tables themselves stay in
		// place.
		new Delete()
			.from(AndroidApp.class)
			.execute();
		new Delete()
			.from(AppUpdateStatus.class)
			.execute();
	}


	public static final class DropAppDetailMigration extends BaseMigration {

		@Override
		public void migrate(DatabaseWrapper database) {
			// IF EXISTS lets this step succeed on a database where the table is already gone.
			database.execSQL("DROP TABLE IF EXISTS appDetail");
		}

	}

	public static final class AddInstallerColumnMigration extends AlterTableMigration<AndroidApp> {

		public AddInstallerColumnMigration(Class<AndroidApp> modelClass) {
			super(modelClass);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();

			// Queues a TEXT column for the table alter, so existing rows get null as their
			// installer package name.
			addColumn(SQLiteType.TEXT, AndroidApp.COLUMN_INSTALLER_PACKAGE_NAME);
		}
	}

	public static final class RecreateTablesMigration extends BaseMigration {
		@Override
		public void migrate(DatabaseWrapper database) {
			// These drops have no IF EXISTS, so both tables must already exist; all stored rows
			// are lost.
			database.execSQL("DROP TABLE " + AndroidApp.TABLE_NAME);
			database.execSQL("DROP TABLE app_update_status");

			// The tables are rebuilt from the adapters' current creation queries, so they match
			// the present model fields.
			database.execSQL(FlowManager.getModelAdapter(AndroidApp.class).getCreationQuery());
			database.execSQL(FlowManager.getModelAdapter(AppUpdateStatus.class).getCreationQuery());
		}
	}

	/**
	 * A fresh instance is made on each call; the query methods are static, so it holds no state.
	 */
	public static AndroidAppQueries queries() {
		return new AndroidAppQueries();
	}

	public static PlaceholderHolder placeholder() {
		return new PlaceholderHolder();
	}
}
