/*
 * Stand-in for DBFlow's QueryBuilder (com.raizlabs.android.dbflow.sql.QueryBuilder), under the
 * obfuscated name the SDK code uses (com.raizlabs.android.dbflow.c.c_2): quoting of column names.
 */
package com.raizlabs.android.dbflow.c;

public class c_2 {

    protected c_2() {
    }

    /** The name in backquotes, as the adapters compare and the SQL uses it; a quoted name is kept. */
    public static String b(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
