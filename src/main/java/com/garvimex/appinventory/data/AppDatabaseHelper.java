/*
 * Database helper that hands out the repository, runs work inside one writable transaction, and
 * defines migrations for the android_app table. One migration adds an integer last_used column,
 * two stamp every row's last_used with the current time in milliseconds, and one drops the table
 * and rebuilds it from the model adapter's creation SQL.
 */
package com.garvimex.appinventory.data;

import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AppDatabaseHelper {

  public static DbAppRepository createDao() {
    return new DbAppRepository();
  }

  /**
   * The runnable's work is committed only if it returns normally; an exception skips
   * setTransactionSuccessful, so endTransaction in the finally block rolls the work back and the
   * exception still propagates.
   */
  public static void runInTransaction(Runnable runnable) {
    DatabaseWrapper database = FlowManager.getDatabase(AppDatabaseHelper.class).getWritableDatabase();
    database.beginTransaction();
    try {
      runnable.run();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public static final class AddLastUsedColumnMigration extends AlterTableMigration<AndroidApp> {

    public AddLastUsedColumnMigration() {
      super(AndroidApp.class);
    }

    @Override
    public final void onPreMigrate() {
      super.onPreMigrate();
      addColumn(SQLiteType.INTEGER, "last_used");
    }
  }

  public static final class LastUsedRefreshMigration extends BaseMigration {

    @Override
    public final void migrate(DatabaseWrapper database) {
      database.execSQL("Update 'android_app' set 'last_used' = " + System.currentTimeMillis());
    }
  }

  public static final class LastUsedMigration extends BaseMigration {

    @Override
    public final void migrate(DatabaseWrapper database) {
      database.execSQL("Update 'android_app' set 'last_used' = " + System.currentTimeMillis());
    }
  }

  public static final class RecreateAppTableMigration extends BaseMigration {

    @Override
    public final void migrate(DatabaseWrapper database) {
      // Dropping first discards every existing row; the creation query then rebuilds the table
      // with all current columns.
      database.execSQL("DROP TABLE android_app");
      database.execSQL(FlowManager.getModelAdapter(AndroidApp.class).getCreationQuery());
    }
  }
}
