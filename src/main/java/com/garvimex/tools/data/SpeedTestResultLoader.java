/*
 * Reads every stored speed test result, newest first by created_at, and falls back to an empty
 * list after reporting a SQLite failure.
 */
package com.garvimex.tools.data;

import android.database.sqlite.SQLiteException;

import com.garnenex.common.util.BugTracker;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Collections;
import java.util.List;

public final class SpeedTestResultLoader {

    public static List<SpeedTestResult> loadAll() {
        try {
            return SQLite.select()
                    .from(SpeedTestResult.class)
                    .where(new SQLOperator[0])
                    .orderBy(SpeedTestResultTable.CREATED_AT, false)
                    .queryList();
        } catch (SQLiteException exception) {
            BugTracker.report(exception);
            return Collections.emptyList();
        }
    }
}
