/*
 * Stand-in for DBFlow's Select (com.raizlabs.android.dbflow.sql.language.Select), not named by the app:
 * the columns of a SELECT (all, some, or the row count), waiting for its table.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class Select {

    private final boolean count;
    private final IProperty[] columns;

    Select(boolean count, IProperty[] columns) {
        this.count = count;
        this.columns = columns;
    }

    /** The table to select from. */
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(count ? Where.COUNT : Where.SELECT, table, columns, null);
    }
}
