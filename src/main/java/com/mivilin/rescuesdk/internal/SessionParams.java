package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation of the session parameter map with the defaults added, which
 * RemoteSessionHandler sends in the SESSPARAMS message.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionParams
{
}
