package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice injection qualifier annotation.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingQualifier
{
}
