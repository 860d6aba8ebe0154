/*
 * Pairs a match test with a Renderable factory; ObjectWriter asks its handlers in order and uses
 * the first one that matches.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

public interface FieldHandler {

    boolean matches(Field field, Object value);

    Renderable create(String tag, String label, Object value);
}
