/*
 * A stream mapping function that turns a Class into its fully qualified name through getName.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class ClassNameMapper implements Function {
  private static final ClassNameMapper instance = new ClassNameMapper();

  private ClassNameMapper() {
  }

  public static Function instance() {
    return instance;
  }

  @Override
  public final Object apply(Object t) {
    return ((Class)t)
        .getName();
  }
}
