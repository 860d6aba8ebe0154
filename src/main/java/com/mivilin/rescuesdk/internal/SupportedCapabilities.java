package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the set of capability flags the modules add, with which
 * OptionsProcessorImpl starts its supported options.
 */
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface SupportedCapabilities {
}
