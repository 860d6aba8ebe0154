/*
 * Stand-in for DBFlow's Model (com.raizlabs.android.dbflow.structure.Model): the type of a stored model,
 * which the SDK code uses as a type bound.
 */
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
