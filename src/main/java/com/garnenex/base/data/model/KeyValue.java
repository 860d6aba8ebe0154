/*
 * Defines an ORMLite row in the key_value table with the key as its primary id and a last-updated
 * date stored as epoch milliseconds. Because last_updated is a version field, ORMLite updates it
 * on each update and checks it to guard against concurrent changes.
 */
package com.garnenex.base.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.base.data.dao.KeyValueDao;

import java.util.Date;

@DatabaseTable(daoClass = KeyValueDao.class, tableName = "key_value")
public class KeyValue
{
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_LAST_UPDATED = "last_updated";

    /**
     * Primary key, so each key maps to at most one row.
     */
    @DatabaseField(columnName = COLUMN_KEY, id = true)
    String mKey;

    @DatabaseField(columnName = COLUMN_VALUE)
    String mValue;

    @DatabaseField(columnName = COLUMN_LAST_UPDATED, dataType = DataType.DATE_LONG, version = true)
    Date mLastUpdated;

    /**
     * ORMLite needs a no-arg constructor
     */
    public KeyValue() {
    }

    /**
     * The last-updated date stays null until it is set here or by ORMLite.
     */
    public KeyValue(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * return the 'key' to access the record
     *
     * @return the unique key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * return the value associated with the unique key
     *
     * @return the stored value
     */
    public String getValue() {
        return mValue;
    }

    public Date getLastUpdated() {
        return mLastUpdated;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * A value set by hand takes part in the version comparison on the next ORMLite update.
     */
    public void setLastUpdated(Date lastUpdated) {
        mLastUpdated = lastUpdated;
    }
}
