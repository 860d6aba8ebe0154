package com.garvimex.appinventory.data.dao;

import static com.garvimex.appinventory.data.model.AndroidAppTable.CONFIDENCE_HASH;
import static com.garvimex.appinventory.data.model.AndroidAppTable.DISPLAY_NAME;
import static com.garvimex.appinventory.data.model.AndroidAppTable.LAST_USED;
import static com.garvimex.appinventory.data.model.AndroidAppTable.PACKAGE_NAME;
import static com.garvimex.appinventory.data.model.AndroidAppTable.SYSTEM_APP;

import android.support.annotation.Nullable;

import com.garvimex.appinventory.AppInventoryStore;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.raizlabs.android.dbflow.c.a.f;
import com.raizlabs.android.dbflow.c.a.r;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store for AndroidApp rows, reading and writing android_app through DBFlow queries.
 */
public final class DbAppRepository implements AppInventoryStore {

  @Override
  public final List<AndroidApp> findApps(long since, String searchString) {
    return r.a(PACKAGE_NAME, LAST_USED, SYSTEM_APP, DISPLAY_NAME)
        .a(AndroidApp.class)
        .a(new SQLOperator[]{SYSTEM_APP.in(false)})
        .a(LAST_USED.lessThanOrEq(since))
        .a(PACKAGE_NAME.notEq(searchString))
        .c();
  }

  @Override
  public final void recordScan(String packageName, long currentTimeInMilliss) {
    r.a(AndroidApp.class)
        .a(LAST_USED.eq(currentTimeInMilliss))
        .a(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
        .h();
  }

  /**
   * Returns the single row for packageName, or null when there is none.
   */
  @Nullable
  public static AndroidApp findByPackageName(String packageName) {
    List<AndroidApp> apps = r.a()
        .a(AndroidApp.class)
        .a(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
        .c();

    if (apps.size() == 1) {
      return apps.get(0);
    } else if (apps.size() > 1) {
      // Duplicate rows: delete all of them and return the first one read.
      new f()
          .a(AndroidApp.class)
          .a(new SQLOperator[]{PACKAGE_NAME.eq(packageName)})
          .h();
      return apps.get(0);
    } else {
      return null;
    }
  }

  /**
   * Maps package name to confidence hash over all rows; if several rows share a package name, the
   * last one read wins.
   */
  public static Map<String, String> getConfidenceHashByPackage() {
    Map<String, String> mappedHashes = new HashMap<>();

    List<AndroidApp> hash = r
        .a(PACKAGE_NAME, CONFIDENCE_HASH)
        .a(AndroidApp.class)
        .c();

    for (AndroidApp entity : hash) {
      mappedHashes.put(entity.packageName, entity.confidenceHash);
    }

    return mappedHashes;
  }
}
