/*
 * Renders one nested DeviceInfoBase by serializing it again through the shared ObjectWriter with
 * an empty prefix; this happens when describe is called, not at creation. The factory matches any
 * DeviceInfoBase value and ignores scope and label, so the nested text carries only the nested
 * class's own keys and tag.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

class SingleEntryWriter implements Renderable {

    private final DeviceInfoBase item;

    private final ObjectWriter writer;

    public SingleEntryWriter(DeviceInfoBase item, ObjectWriter writer) {
        this.item = item;
        this.writer = writer;
    }

    @Override
    public String describe() {
        return this.writer.serialize(item);
    }

    static class SingleFactory implements FieldHandler {

        private ObjectWriter writer;

        public SingleFactory(ObjectWriter writer) {
            this.writer = writer;
        }

        @Override
        public boolean matches(Field field, Object value) {
            return value instanceof DeviceInfoBase;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            return new SingleEntryWriter((DeviceInfoBase) value, writer);
        }
    }
}
