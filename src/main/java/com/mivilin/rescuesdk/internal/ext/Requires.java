package com.mivilin.rescuesdk.internal.ext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation on an extension class naming the ExtensionModules classes that
 * ExtensionModule creates and installs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {

  Class<? extends ExtensionModules>[] value();
}
