package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the API event bus, "apiBus", which Session.getEventBus returns,
 * beside the internal bus.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiBus {
}
