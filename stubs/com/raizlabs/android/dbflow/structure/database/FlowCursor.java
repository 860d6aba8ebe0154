/*
 * Stand-in for DBFlow's FlowCursor (com.raizlabs.android.dbflow.structure.database.FlowCursor): the cursor
 * the stand-in hands to the adapters, whose by-name getters give a default when the column is missing
 * from the result or NULL.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int present(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? index : -1;
    }

    /** The text of the column, or null. */
    public String getStringOrDefault(String column) {
        int index = present(column);
        return index == -1 ? null : getString(index);
    }

    /** The integer of the column, or the given default. */
    public Integer getIntOrDefault(String column, Integer defaultValue) {
        int index = present(column);
        return index == -1 ? defaultValue : Integer.valueOf(getInt(index));
    }

    /** A flag stored as an integer: 1 is true. */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }

    /** The integer of the column, or 0. */
    public int getIntOrDefault(String column) {
        int index = present(column);
        return index == -1 ? 0 : getInt(index);
    }

    /** The real of the column, or 0. */
    public float getFloatOrDefault(String column) {
        int index = present(column);
        return index == -1 ? 0f : getFloat(index);
    }

    /** The long of the column, or 0. */
    public long getLongOrDefault(String column) {
        int index = present(column);
        return index == -1 ? 0L : getLong(index);
    }
}
