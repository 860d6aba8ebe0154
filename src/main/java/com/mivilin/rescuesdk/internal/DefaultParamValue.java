package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the value, "disabled", that DefaultParamsProvider gives
 * the missing form keys.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultParamValue {
}
