/*
 * Stand-in for DBFlow's @PrimaryKey (com.raizlabs.android.dbflow.annotation.PrimaryKey): marks the key
 * field of a model, optionally auto-incremented by SQLite.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;

    boolean rowId() default false;
}
