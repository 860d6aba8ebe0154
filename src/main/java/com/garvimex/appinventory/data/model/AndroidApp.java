/*
 * Row model for the android_app table, filled and read by AndroidAppTable; the package-private
 * rowId holds the generated id.
 */
package com.garvimex.appinventory.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AndroidApp extends BaseModel {

  public static final String LOADED_AT_MARKER = String.valueOf(System.currentTimeMillis());

  int rowId;

  public String packageName;

  public String displayName;

  public String confidenceHash;

  public String sha1;

  public boolean systemApp;

  public long lastUsed;

  public String classification = "unknown";
}
