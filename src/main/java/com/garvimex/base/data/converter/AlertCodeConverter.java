/*
 * Maps AlertCode values to and from their stored string form for DBFlow. Values are written with
 * toString and read back with AlertCode.forName, and the static pair does the same conversion for
 * callers outside DBFlow's converter machinery.
 */
package com.garvimex.base.data.converter;

import com.garvimex.alerts.AlertCode;
import com.raizlabs.android.dbflow.converter.TypeConverter;

@com.raizlabs.android.dbflow.annotation.TypeConverter
public final class AlertCodeConverter extends TypeConverter<String, AlertCode> {

    @Override
    public String getDBValue(AlertCode model) {
        return model.toString();
    }

    @Override
    public AlertCode getModelValue(String data) {
        return AlertCode.forName(data);
    }

    public static String toDbValue(AlertCode alertCode) {
        return alertCode.toString();
    }

    public static AlertCode fromDbValue(String dbValue) {
        return AlertCode.forName(dbValue);
    }
}
