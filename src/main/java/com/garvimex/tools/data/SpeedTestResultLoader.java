package com.garvimex.tools.data;

import android.database.sqlite.SQLiteException;

import com.garnenex.common.util.BugTracker;
import com.raizlabs.android.dbflow.c.a.r;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.Collections;
import java.util.List;

public final class SpeedTestResultLoader {

    /**
     * Returns all stored results ordered by creation time, with the false argument selecting the
     * sort direction.
     */
    public static List<SpeedTestResult> loadAll() {
        try {
            return r.a()
                    .a(SpeedTestResult.class)
                    .a(new SQLOperator[0])
                    .a(SpeedTestResultTable.CREATED_AT, false)
                    .c();
        } catch (SQLiteException exception) {
            // A database failure is reported and turned into an empty list, so callers cannot tell
            // failure from no results.
            BugTracker.report(exception);
            return Collections.emptyList();
        }
    }
}
