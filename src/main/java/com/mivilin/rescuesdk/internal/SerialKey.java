/*
 * Runtime annotation carrying one string, inherited by subclasses of an annotated class.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialKey {
    String value();
}
