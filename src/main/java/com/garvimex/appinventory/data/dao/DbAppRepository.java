/*
 * Runs DBFlow queries against the android_app table, using the column properties from
 * AndroidAppTable. The two instance methods implement the store interface: one lists matching apps
 * and the other stamps an app's last_used time. The static helpers look up a single app by package
 * name and build a map from package name to confidence hash.
 */
package com.garvimex.appinventory.data.dao;

import static com.garvimex.appinventory.data.model.AndroidAppTable.CONFIDENCE_HASH;
import static com.garvimex.appinventory.data.model.AndroidAppTable.DISPLAY_NAME;
import static com.garvimex.appinventory.data.model.AndroidAppTable.LAST_USED;
import static com.garvimex.appinventory.data.model.AndroidAppTable.PACKAGE_NAME;
import static com.garvimex.appinventory.data.model.AndroidAppTable.SYSTEM_APP;

import android.support.annotation.Nullable;

import com.garvimex.appinventory.AppInventoryStore;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbAppRepository implements AppInventoryStore {

  @Override
  public final List<AndroidApp> findApps(long since, String searchString) {
    return SQLite.select(PACKAGE_NAME, LAST_USED, SYSTEM_APP, DISPLAY_NAME)
        .from(AndroidApp.class)
        .where(new SQLOperator[]{SYSTEM_APP.in(false)})
        .and(LAST_USED.lessThanOrEq(since))
        .and(PACKAGE_NAME.notEq(searchString))
        .queryList();
  }

  @Override
  public final void recordScan(String packageName, long currentTimeInMilliss) {
    SQLite.update(AndroidApp.class)
        .set(LAST_USED.eq(currentTimeInMilliss))
        .where(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
        .execute();
  }

  @Nullable
  public static AndroidApp findByPackageName(String packageName) {
    List<AndroidApp> apps = SQLite.select()
        .from(AndroidApp.class)
        .where(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
        .queryList();

    if (apps.size() == 1) {
      return apps.get(0);
    } else if (apps.size() > 1) {
      // Duplicate rows: delete all of them and return the first one read.
      new Delete()
          .from(AndroidApp.class)
          .where(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
          .execute();
      return apps.get(0);
    } else {
      return null;
    }
  }

  /**
   * Reads only package_name and confidence_hash from every row. When two rows share a package
   * name, the one read later overwrites the earlier entry, and an empty table yields an empty map.
   */
  public static Map<String, String> getConfidenceHashByPackage() {
    Map<String, String> mappedHashes = new HashMap<>();

    List<AndroidApp> hash = SQLite
        .select(PACKAGE_NAME, CONFIDENCE_HASH)
        .from(AndroidApp.class)
        .queryList();

    for (AndroidApp entity : hash) {
      mappedHashes.put(entity.packageName, entity.confidenceHash);
    }

    return mappedHashes;
  }
}
