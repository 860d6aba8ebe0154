/*
 * Stand-in for DBFlow's TypeConverter (com.raizlabs.android.dbflow.converter.TypeConverter) under its
 * real name; the conversion contract lives in the obfuscated base the SDK code names (a.h).
 */
package com.raizlabs.android.dbflow.converter;

import com.raizlabs.android.dbflow.a.h;

public abstract class TypeConverter<M, D> extends h<M, D> {
}
