/*
 * Maps one row of the app_statistics table: an app's package name, display name, two usage
 * counters and a last-updated date. ORMLite creates instances through the no-argument constructor
 * and fills the annotated fields, while app code uses the four-argument constructor and the
 * setters. The table annotation names AppStatisticDao, so ORMLite returns that subclass as this
 * table's DAO. The COLUMN_ constants name the columns both in the field annotations and in the
 * DAO's queries, so changing a constant's value renames that column in the schema.
 */
package com.garnenex.connectivitytest.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.connectivitytest.data.dao.AppStatisticDao;

import java.util.Date;

@DatabaseTable(tableName = "app_statistics", daoClass = AppStatisticDao.class)
public class AppStatistic {

    /**
     * Primary key, so each package has at most one row, and the DAO's String id type matches this
     * field.
     */
    @DatabaseField(columnName = COLUMN_PACKAGE_NAME, id = true)
    String mPackageName;

    @DatabaseField(columnName = COLUMN_DISPLAY_NAME)
    String mDisplayName;

    @DatabaseField(columnName = COLUMN_DATA_USED_IN_CYCLE)
    long mDataUsedInCycle;

    @DatabaseField(columnName = COLUMN_DATA_USED_SINCE_BOOT)
    long mDataUsedSinceBoot;

    /**
     * DATE_LONG stores the date as epoch milliseconds in a long column, and version = true makes
     * it ORMLite's version column, which ORMLite advances on each update.
     */
    @DatabaseField(columnName = COLUMN_LAST_UPDATED, dataType = DataType.DATE_LONG, version = true)
    Date mLastUpdated;

    public AppStatistic() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Leaves mLastUpdated unset; only the setter or a database read fills it.
     */
    public AppStatistic(String packageName, String displayName, long dataUsedInCycle,
            long dataUsedSinceBoot) {
        this.mPackageName = packageName;
        this.mDisplayName = displayName;
        this.mDataUsedInCycle = dataUsedInCycle;
        this.mDataUsedSinceBoot = dataUsedSinceBoot;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getDataUsedInCycle() {
        return mDataUsedInCycle;
    }

    public long getDataUsedSinceBoot() {
        return mDataUsedSinceBoot;
    }

    public Date getLastUpdated() {
        return mLastUpdated;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setDataUsedInCycle(long dataUsedInCycle) {
        this.mDataUsedInCycle = dataUsedInCycle;
    }

    public void setDataUsedSinceBoot(long dataUsedSinceBoot) {
        this.mDataUsedSinceBoot = dataUsedSinceBoot;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.mLastUpdated = lastUpdated;
    }

    public static final String COLUMN_PACKAGE_NAME = "package_name";

    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_DATA_USED_IN_CYCLE = "data_used_in_cycle";
    public static final String COLUMN_DATA_USED_SINCE_BOOT = "data_used_since_boot";
    public static final String COLUMN_LAST_UPDATED = "last_updated";
}
