/*
 * Guice binding annotation, kept at runtime, that qualifies the Class-to-Object map of extensions.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface Extensions {

}
