package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a parameter that may be null. Guice lets an injected parameter take null only when its
 * annotation's simple name is Nullable, and reads it at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
}
