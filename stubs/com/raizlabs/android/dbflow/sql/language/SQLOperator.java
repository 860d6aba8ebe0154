/*
 * Stand-in for DBFlow's SQLOperator (com.raizlabs.android.dbflow.sql.language.SQLOperator) under its real
 * name; the obfuscated form (c.a.q) declares the rendering.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.c.a.q;

public interface SQLOperator extends q {
}
