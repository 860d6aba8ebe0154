/*
 * Stand-in for DBFlow's TypeConverter (com.raizlabs.android.dbflow.converter.TypeConverter): converts a
 * model value (ModelClass) to the value stored in its column (DataClass) and back.
 */
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    /** The value stored in the database for the model value. */
    public abstract DataClass getDBValue(ModelClass model);

    /** The model value for the value read from the database. */
    public abstract ModelClass getModelValue(DataClass data);
}
