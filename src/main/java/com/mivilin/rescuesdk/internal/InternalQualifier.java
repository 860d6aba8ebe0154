/*
 * Runtime-retained JSR-330 qualifier for telling apart bindings that share a type.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface InternalQualifier {
}
