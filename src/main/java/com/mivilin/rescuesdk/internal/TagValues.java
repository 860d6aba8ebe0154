/*
 * Runtime-visible annotation for types that carries an array of string values, readable through
 * reflection.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TagValues
{
    String[] value();
}
