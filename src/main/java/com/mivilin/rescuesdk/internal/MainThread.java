package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the executor and the handler that run work on the Android main
 * thread.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {

}
