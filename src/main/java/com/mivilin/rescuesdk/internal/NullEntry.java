/*
 * NullEntry itself renders as null. Its factory matches StringHolder values and returns a
 * StringEntry of the held string rather than a NullEntry.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

public class NullEntry implements Renderable {

    @Override
    public String describe() {
        return null;
    }

    public static class NullFactory implements FieldHandler {

        @Override
        public boolean matches(Field field, Object value) {
            return value instanceof StringHolder;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            String holder = ((StringHolder) value).getValue();
            return new StringEntry(scope, label, holder);
        }
    }
}
