/*
 * Stand-in for DBFlow's DatabaseDefinition (com.raizlabs.android.dbflow.config.DatabaseDefinition) under
 * its real name, which the generated code extends; the work is that of the obfuscated form (config.c).
 */
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseDefinition extends c {
}
