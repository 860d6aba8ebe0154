package com.mivilin.rescuesdk.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * channel annotation binding
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ChannelBinding {

}
