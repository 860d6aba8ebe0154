/*
 * Stand-in for DBFlow's SQLOperator (com.raizlabs.android.dbflow.sql.language.SQLOperator): one condition
 * of a WHERE clause or one assignment of a SET.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition to the SQL, with a placeholder for each value, and adds the values in order. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
