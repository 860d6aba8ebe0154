/*
 * Writes Nameable values, usually enum constants, by handing getName to DescribedItem through the
 * getType hook.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

/**
 * An entry whose text is the Nameable display name rather than the enum constant's name.
 */
class EnumEntry extends DescribedItem implements Renderable {

    private final Nameable value;

    public EnumEntry(String scope, String label, Nameable value) {
        super(scope, label);
        this.value = value;
    }

    @Override
    protected String getType() {
        return value.getName();
    }

    static class EnumFactory implements FieldHandler {

        @Override
        public boolean matches(Field field, Object value) {
            // Tests the value, not the field type, so any field holding a Nameable matches; in
            // ObjectWriter this runs after the StringHolder and CallableWithTags handlers.
            return value instanceof Nameable;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            return new EnumEntry(scope, label, (Nameable) value);
        }
    }
}
