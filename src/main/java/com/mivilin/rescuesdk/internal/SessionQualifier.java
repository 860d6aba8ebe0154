/*
 * Guice binding annotation kept at runtime, so bindings of the same type can be told apart by this
 * qualifier.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionQualifier {}
