package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so that it can be found by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
}
