/*
 * DBFlow type converter that stores a Date as text with six fractional digits and parses that text
 * back to millisecond precision.
 */
package com.garvimex.base.data;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateConverter extends TypeConverter {

    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public final Object getDBValue(Object model) {
        return toDbString((Date) model);
    }

    @Override
    public final Object getModelValue(Object data) {
        return fromDbString((String) data);
    }

    /**
     * Appends three zeros, turning the 23-character millisecond form into 26 characters with six
     * fractional digits.
     */
    public static String toDbString(Date date) {
        // add redundant 3 zeros to convert millis to microseconds
        return formatter.format(date) + "000";
    }

    public static Date fromDbString(String dbValue) {
        Date date;
        try {
            // drop the extra microsecond digits so only the milliseconds are parsed
            int length = formatter.toPattern().length();
            // Cuts the stored text to the 23-character length of the pattern before parsing, so a
            // 26-character value loses its trailing digits; shorter input is parsed as it is.
            date = formatter.parse(dbValue != null && dbValue.length() > length ? dbValue.substring(0, length) : dbValue);
        } catch (ParseException e) {
            // Unparseable text becomes the epoch instead of throwing an exception.
            date = new Date(0);
        }
        return date;
    }

}
