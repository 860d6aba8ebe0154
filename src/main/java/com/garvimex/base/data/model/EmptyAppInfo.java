/*
 * AppInfo returned when package lookup fails; its getters yield empty strings and zero without
 * touching the null fields.
 */
package com.garvimex.base.data.model;

public final class EmptyAppInfo extends AppInfo {
  public EmptyAppInfo() {
    super(null, null);
  }

  @Override
  public String getPackageName() {
    return "";
  }

  @Override
  public String getVersionName() {
    return "";
  }

  @Override
  public int getVersionCode() {
    return 0;
  }
}
