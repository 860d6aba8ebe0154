package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Guice binding annotation, kept at runtime so injection keys can carry it as a qualifier.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleThread {

}
