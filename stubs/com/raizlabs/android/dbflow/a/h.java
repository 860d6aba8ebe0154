/*
 * Stand-in for DBFlow's TypeConverter (com.raizlabs.android.dbflow.converter.TypeConverter), here under
 * the obfuscated name the SDK code uses (com.raizlabs.android.dbflow.a.h). M is the model's type, D the
 * type stored in the column.
 */
package com.raizlabs.android.dbflow.a;

public abstract class h<M, D> {

    /** The value stored in the database for the model value. */
    public abstract D getDBValue(M model);

    /** The model value for the value read from the database. */
    public abstract M getModelValue(D data);
}
