/*
 * Stand-in for DBFlow's @Table (com.raizlabs.android.dbflow.annotation.Table): marks a model class and
 * names its database and table. The checked-in *_Table adapters and the generated holder carry the
 * mapping; the annotation itself is only read by the reader of the code.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();

    String name() default "";
}
