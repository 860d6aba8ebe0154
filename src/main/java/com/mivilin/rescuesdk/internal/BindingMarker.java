package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation, retained at runtime so the injector can read it.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingMarker {
}
