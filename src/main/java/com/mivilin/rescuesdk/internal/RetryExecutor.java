package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the executor that RetryingNotifier runs its retries on; the
 * camera streaming module gives it the main thread's.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface RetryExecutor {
}
