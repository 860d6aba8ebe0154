/*
 * Qualifier that marks a Context binding as the application context, keeping it apart from other
 * Context bindings.
 */
package com.garnenex.base.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApplicationContext {
}
