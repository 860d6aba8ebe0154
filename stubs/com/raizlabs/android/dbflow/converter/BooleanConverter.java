/*
 * Stand-in for DBFlow's BooleanConverter (com.raizlabs.android.dbflow.converter.BooleanConverter): a
 * Boolean is stored as the integer 1 or 0, null stays null; any stored value other than 1 reads as false.
 */
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data == 1;
    }
}
