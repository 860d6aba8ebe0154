package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the producers bound with CoreModule, which ProducerRegistrar
 * adds to the internal and the API bus for the injector's whole life.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface CoreProducers {
}
