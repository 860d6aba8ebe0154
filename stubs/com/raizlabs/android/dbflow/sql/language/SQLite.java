/*
 * Stand-in for DBFlow's SQLite (com.raizlabs.android.dbflow.sql.language.SQLite) under its real name; the
 * builders are those of the obfuscated form (c.a.r), plus select() under its real name.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.c.a.Select;
import com.raizlabs.android.dbflow.c.a.r;

public final class SQLite extends r {

    private SQLite() {
    }

    public static Select select() {
        return a();
    }
}
