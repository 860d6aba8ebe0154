package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation that marks chat-related bindings.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ChatBinding {
}
