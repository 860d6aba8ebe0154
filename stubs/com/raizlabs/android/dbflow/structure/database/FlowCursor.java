/*
 * Stand-in for DBFlow's FlowCursor (com.raizlabs.android.dbflow.structure.database.FlowCursor) under its
 * real name: the cursor the stand-in hands to the adapters; its getters are those of the obfuscated form (j).
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public class FlowCursor extends j {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }
}
