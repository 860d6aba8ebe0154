/*
 * Stand-in for DBFlow's DateConverter (com.raizlabs.android.dbflow.converter.DateConverter), under the
 * obfuscated name the code uses (com.raizlabs.android.dbflow.a.f): a Date is stored as its epoch
 * milliseconds, null stays null.
 */
package com.raizlabs.android.dbflow.a;

import java.util.Date;

public class f extends h<Date, Long> {

    public static Long a(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date a(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    @Override
    public Long getDBValue(Date model) {
        return a(model);
    }

    @Override
    public Date getModelValue(Long data) {
        return a(data);
    }
}
