package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the session's subscribers, which ObjectSetLifecycle keeps on
 * the bus until the session disconnects.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionSubscribers {
}
