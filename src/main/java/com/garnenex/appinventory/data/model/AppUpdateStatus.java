/*
 * Row model for app_update_status: an autoincrement id plus a package name, saved through
 * BaseModel with AppUpdateStatus_Table.
 */
package com.garnenex.appinventory.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AppUpdateStatus extends BaseModel {

    /**
     * Equals the camelCase column name that AppUpdateStatus_Table uses.
     */
    public static final String PACKAGE_NAME = "packageName";
    public static final String TABLE_NAME = "app_update_status";

    public int id;

    public String packageName;
}
