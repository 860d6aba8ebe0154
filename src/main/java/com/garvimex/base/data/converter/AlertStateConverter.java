/*
 * Maps AlertState values to and from their stored string form for DBFlow. Values are written with
 * toDbName and read back with AlertState.fromDbName, and the static pair does the same conversion
 * for callers outside DBFlow's converter machinery.
 */
package com.garvimex.base.data.converter;

import com.garvimex.alerts.AlertState;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public final class AlertStateConverter extends TypeConverter<String, AlertState> {

    @Override
    public String getDBValue(AlertState model) {
        return model.toDbName();
    }

    @Override
    public AlertState getModelValue(String data) {
        return AlertState.fromDbName(data);
    }

    public static String toDbValue(AlertState alertState) {
        return alertState.toDbName();
    }

    public static AlertState fromDbValue(String dbValue) {
        return AlertState.fromDbName(dbValue);
    }
}
