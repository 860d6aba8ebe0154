/*
 * Fallback rendering of a field as text through DescribedItem, with getType returning the stored
 * string.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

final class StringEntry extends DescribedItem implements Renderable {

    private final String value;

    public StringEntry(String tag, String label, String value) {
        super(tag, label);
        this.value = value;
    }

    @Override
    protected final String getType() {
        return this.value;
    }

    static class StringFactory implements FieldHandler {

        @Override
        public boolean matches(Field field, Object value) {
            // Matches every field, so ObjectWriter must keep this handler last or the handlers
            // after it never run.
            return true;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            // String.valueOf turns a null value into "null" and anything else into its toString.
            return new StringEntry(scope, label, String.valueOf(value));
        }
    }
}
