package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the session's producers, which ProducerLifecycle keeps on
 * the internal and the API bus until the session disconnects.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionProducers {
}
