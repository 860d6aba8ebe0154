/*
 * Stand-in for DBFlow's Model (com.raizlabs.android.dbflow.structure.Model), under the obfuscated name the
 * SDK code uses as a type bound (structure.c): the type of a stored model.
 */
package com.raizlabs.android.dbflow.structure;

public interface c {
}
