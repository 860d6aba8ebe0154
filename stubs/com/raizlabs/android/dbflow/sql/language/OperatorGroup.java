/*
 * Stand-in for DBFlow's OperatorGroup (com.raizlabs.android.dbflow.sql.language.OperatorGroup) under its
 * real name; the grouping is that of the obfuscated form (c.a.o).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.c.a.o;

public class OperatorGroup extends o implements SQLOperator {

    protected OperatorGroup() {
    }

    /** An empty group ("clause"). */
    public static OperatorGroup i() {
        return new OperatorGroup();
    }
}
