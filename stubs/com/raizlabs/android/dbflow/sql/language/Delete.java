/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow.sql.language.Delete) under its real name; see
 * the obfuscated form (c.a.f).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.c.a.f;

public class Delete extends f {
}
