/*
 * Stand-in for DBFlow's QueryBuilder (com.raizlabs.android.dbflow.sql.QueryBuilder): quoting of column
 * names.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    protected QueryBuilder() {
    }

    /** The name in backquotes, as the adapters compare and the SQL uses it; a quoted name is kept. */
    public static String quoteIfNeeded(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
