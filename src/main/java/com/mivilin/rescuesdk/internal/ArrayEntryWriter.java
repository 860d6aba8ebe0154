/*
 * Renders an array of DeviceInfoBase items. Each item is written through the shared ObjectWriter
 * under a "label/NNNN/" prefix built from its position, and a closing "label@count" line follows
 * all the items. ArrayFactory plugs this into ObjectWriter's handler chain for fields whose
 * declared type is an array of DeviceInfoBase.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;

class ArrayEntryWriter implements Renderable {

    private final String label;

    private final DeviceInfoBase[] items;

    private final ObjectWriter writer;

    // Hex digits above 9 continue in ASCII order after '9'
    private static final String[] HEX_DIGITS = new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", ":", ";", "<", "=", ">", "?"
    };

    private ArrayEntryWriter(String label, DeviceInfoBase[] items, ObjectWriter writer) {
        this.label = label;
        // A null array is treated as empty, so describe then yields only "label@0" and a newline.
        this.items = items == null ? new DeviceInfoBase[0] : items;
        this.writer = writer;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (DeviceInfoBase item : items) {
            // Incremented before use, so positions start at 1: with label STORAGE the first item
            // gets the prefix "STORAGE/0001/".
            ++index;
            renderItem(builder, index, item);
        }
        return builder.append(label).append(ObjectWriter.AT).append(items.length).append(ObjectWriter.NEWLINE).toString();
    }

    private void renderItem(StringBuilder builder, int index, DeviceInfoBase item) {
        String prefix = String.format("%s/%s/", label, toHex4(index));
        writer.writeTo(item, builder, prefix);
    }

    /**
     * Four digits from HEX_DIGITS, high nibble first; bits above 0xFFFF are dropped. Example: 26
     * is 0x001A, giving "001:".
     */
    protected static String toHex4(int value) {
        return HEX_DIGITS[(value >> 12) & 0xF] + HEX_DIGITS[(value >> 8) & 0xF] + HEX_DIGITS[(value >> 4) & 0xF]
                + HEX_DIGITS[value & 0xF];
    }

    static class ArrayFactory implements FieldHandler {

        private ObjectWriter writer;

        public ArrayFactory(ObjectWriter writer) {
            this.writer = writer;
        }

        @Override
        public boolean matches(Field field, Object value) {
            // Checks the field's declared type, not the value, so a null value in such a field
            // still matches.
            return isArrayField(field) && hasItemType(field);
        }

        private boolean isArrayField(Field field) {
            return field.getType().isArray();
        }

        private boolean hasItemType(Field field) {
            return DeviceInfoBase.class.isAssignableFrom(field.getType().getComponentType());
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            return new ArrayEntryWriter(label, (DeviceInfoBase[]) value, writer);
        }
    }
}
