/*
 * Stand-in for DBFlow's BooleanConverter (com.raizlabs.android.dbflow.converter.BooleanConverter): a
 * Boolean is stored as the integer 1 or 0, null stays null; any stored value other than 1 reads as false.
 */
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Boolean, Integer> {

    public static Integer a(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    public static Boolean a(Integer data) {
        return data == null ? null : data == 1;
    }

    @Override
    public Integer getDBValue(Boolean model) {
        return a(model);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return a(data);
    }
}
