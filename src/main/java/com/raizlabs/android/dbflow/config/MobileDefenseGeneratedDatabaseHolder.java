package com.raizlabs.android.dbflow.config;

import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.model.AndroidApp_Table;
import com.garnenex.appinventory.data.model.AppUpdateStatus_Table;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.model.Setting_Table;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.data.model.AlertData_Table;
import com.garvimex.alerts.data.model.DeviceEvent_Table;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.model.AndroidAppTable;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.converter.AlertCodeConverter;
import com.garvimex.base.data.converter.AlertStateConverter;
import com.garvimex.base.data.model.ClientFeatureTable;
import com.garvimex.diagnostic.data.DiagnosticDataProviders;
import com.garvimex.diagnostic.data.model.SettingAdapter;
import com.garvimex.tools.data.SpeedTestResultTable;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The database holder DBFlow generates for the MobileDefense module: the type converters of the module
 * and one definition per database, each registering its tables' adapters and its migrations by version.
 */
public final class MobileDefenseGeneratedDatabaseHolder extends DatabaseHolder {
  public MobileDefenseGeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(Date.class, new DateConverter());
    typeConverters.put(AlertCode.class, new AlertCodeConverter());
    typeConverters.put(AlertState.class, new AlertStateConverter());
    new AppInventoryDatabaseapp_inventory_Database(this);
    new DiagnosticDatabasediagnostic_Database(this);
    new DataAccesscom_garvimex_sdk_Database(this);
    new AppDatabaseHelpercom_garvimex_sdk_app_inventory_Database(this);
    new DiagnosticDataProviderscom_garvimex_sdk_diagnostic_Database(this);
  }

  static final class AppInventoryDatabaseapp_inventory_Database extends DatabaseDefinition {
    AppInventoryDatabaseapp_inventory_Database(DatabaseHolder holder) {
      addMigration(2, new AppInventoryDatabase.DropAppDetailMigration());
      addMigration(3, new AppInventoryDatabase.AddInstallerColumnMigration(com.garnenex.appinventory.data.model.AndroidApp.class));
      addMigration(4, new AppInventoryDatabase.RecreateTablesMigration());
      addModelAdapter(new AndroidApp_Table(this), holder);
      addModelAdapter(new AppUpdateStatus_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
      return AppInventoryDatabase.class;
    }

    @Override
    public final String getDatabaseName() {
      return "app_inventory";
    }

    @Override
    public final int getDatabaseVersion() {
      return 4;
    }
  }

  static final class DiagnosticDatabasediagnostic_Database extends DatabaseDefinition {
    DiagnosticDatabasediagnostic_Database(DatabaseHolder holder) {
      addMigration(2, new DiagnosticDatabase.SpeedTestMigration());
      addModelAdapter(new Setting_Table(holder, this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
      return DiagnosticDatabase.class;
    }

    @Override
    public final String getDatabaseName() {
      return "diagnostic";
    }

    @Override
    public final int getDatabaseVersion() {
      return 2;
    }
  }

  static final class DataAccesscom_garvimex_sdk_Database extends DatabaseDefinition {
    DataAccesscom_garvimex_sdk_Database(DatabaseHolder holder) {
      addMigration(31, new DataAccess.DeviceEventLastSyncedMigration());
      addMigration(31, new DataAccess.DeviceEventIdMigration());
      addMigration(31, new DataAccess.AppStatisticsMigration());
      addModelAdapter(new AlertData_Table(holder, this), holder);
      addModelAdapter(new ClientFeatureTable(holder, this), holder);
      addModelAdapter(new DeviceEvent_Table(holder, this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
      return DataAccess.class;
    }

    @Override
    public final String getDatabaseName() {
      return "com_garvimex_sdk";
    }

    @Override
    public final int getDatabaseVersion() {
      return 31;
    }
  }

  static final class AppDatabaseHelpercom_garvimex_sdk_app_inventory_Database extends DatabaseDefinition {
    AppDatabaseHelpercom_garvimex_sdk_app_inventory_Database(DatabaseHolder holder) {
      addMigration(2, new AppDatabaseHelper.AddLastUsedColumnMigration());
      addMigration(2, new AppDatabaseHelper.LastUsedMigration());
      addMigration(3, new AppDatabaseHelper.LastUsedRefreshMigration());
      addMigration(4, new AppDatabaseHelper.RecreateAppTableMigration());
      addModelAdapter(new AndroidAppTable(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
      return AppDatabaseHelper.class;
    }

    @Override
    public final String getDatabaseName() {
      return "com_garvimex_sdk_app_inventory";
    }

    @Override
    public final int getDatabaseVersion() {
      return 4;
    }
  }

  static final class DiagnosticDataProviderscom_garvimex_sdk_diagnostic_Database extends DatabaseDefinition {
    DiagnosticDataProviderscom_garvimex_sdk_diagnostic_Database(DatabaseHolder holder) {
      addMigration(3, new DiagnosticDataProviders.SettingsMigration());
      addMigration(3, new DiagnosticDataProviders.SpeedTestResultMigration());
      addModelAdapter(new SettingAdapter(holder, this), holder);
      addModelAdapter(new SpeedTestResultTable(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
      return DiagnosticDataProviders.class;
    }

    @Override
    public final String getDatabaseName() {
      return "com_garvimex_sdk_diagnostic";
    }

    @Override
    public final int getDatabaseVersion() {
      return 3;
    }
  }
}
