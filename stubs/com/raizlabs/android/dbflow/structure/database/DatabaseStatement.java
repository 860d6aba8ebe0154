/*
 * Stand-in for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow.structure.database.DatabaseStatement)
 * under its real name; the binding members are those of the obfuscated form (g).
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement extends g {
}
