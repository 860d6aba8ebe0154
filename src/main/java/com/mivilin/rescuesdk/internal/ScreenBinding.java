package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation that marks screen-related bindings.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenBinding {
}
