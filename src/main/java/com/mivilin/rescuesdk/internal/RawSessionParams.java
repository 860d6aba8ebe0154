package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the session parameter map that the modules fill; the
 * SESSPARAMS message sends it after DefaultParamsProvider adds the defaults.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface RawSessionParams {
}
