package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding qualifier, retained at runtime so injection can read it.
 */
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface EventBusQualifier {
}
