/*
 * Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow.sql.language.property.IProperty) under its
 * real name; see the obfuscated form (c.a.a.a_2).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.c.a.a.a_2;

public interface IProperty extends a_2 {
}
