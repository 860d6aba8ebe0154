package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

/**
 * An entry whose text is the Named2 display name rather than the enum constant's name.
 */
class EnumEntry extends DescribedItem implements Renderable {

    private final Named2 value;

    public EnumEntry(String scope, String label, Named2 value) {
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
            // Checked on the runtime value, so a null field falls through to StringFactory.
            return value instanceof Named2;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            return new EnumEntry(scope, label, (Named2) value);
        }
    }
}
