/*
 * Turns a DeviceInfoBase into text by reflection. collectFields maps serial keys to fields across
 * the class and its superclasses. collectNodes reads each field and hands it to the first matching
 * FieldHandler. writeTo then appends each resulting Renderable after a caller-given prefix. Nested
 * items and arrays re-enter this same writer through SingleEntryWriter and ArrayEntryWriter, which
 * is why those factories receive this instance.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Defaults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ObjectWriter {

    static final String NEWLINE = "\n";

    static final String DOT = ".";

    static final String AT = "@";

    private FieldHandler[] handlers;

    @Inject
    public ObjectWriter(PermissionChecker permissionChecker) {
        // Order matters because the first match wins: StringFactory accepts every value and must
        // stay last, and ArrayFactory looks only at the field type.
        handlers = new FieldHandler[] {
                new NullEntry.NullFactory(),
                new ValueEntry.ValueFactory(permissionChecker),
                new EnumEntry.EnumFactory(),
                new SingleEntryWriter.SingleFactory(this),
                new ArrayEntryWriter.ArrayFactory(this),
                new StringEntry.StringFactory()
        };
    }

    private List<Renderable> collectNodes(DeviceInfoBase item) {
        List<Renderable> nodes = new ArrayList<>();
        checkNotNull(item);
        // Stays empty when the class has no SerialKey; ValueEntry then omits the dotted prefix.
        String tag = "";
        if (item.getClass().isAnnotationPresent(SerialKey.class)) {
            tag = item.getClass().getAnnotation(SerialKey.class).value();
        }
        HashMap<String, Field> fields = collectFields(item.getClass());
        // HashMap iteration order is unspecified, so fields are not written in declaration order.
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            Field field = entry.getValue();
            Object value = null;
            try {
                value = field.get(item);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            String label = entry.getKey();
            if (!isEmptyField(field, value)) {
                for (FieldHandler handler : handlers) {
                    // A value that no earlier handler claims falls through to StringFactory, so a
                    // null in a plain non-retained field reaches it as the text "null".
                    if (handler.matches(field, value)) {
                        nodes.add(handler.create(tag, label, value));
                        break;
                    }
                }
            }
        }
        return nodes;
    }

    public String serialize(DeviceInfoBase item) {
        StringBuilder builder = new StringBuilder();
        writeTo(item, builder, "");
        return builder.toString();
    }

    public void writeTo(DeviceInfoBase item, StringBuilder builder, String tag) {
        List<Renderable> nodes = collectNodes(item);
        for (Renderable node : nodes) {
            // The prefix is added once before each node's whole text, so in a multi-line nested
            // node only its first line carries it.
            builder.append(tag);
            builder.append(node.describe());
        }
    }

    private static HashMap<String, Field> collectFields(Class targetType) {
        HashMap<String, Field> retval = new HashMap<>();
        Field[] fields = targetType.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(SerialKey.class)) {
                SerialKey annotation = field.getAnnotation(SerialKey.class);
                // For a repeated explicit key the first field wins, while the type-derived keys
                // below overwrite.
                if (!retval.containsKey(annotation.value())) {
                    retval.put(annotation.value(), field);
                }
            } else if (DeviceInfoBase.class.isAssignableFrom(field.getType())) {
                Class<?> type = field.getType();
                if (type.isAnnotationPresent(SerialKey.class)) {
                    retval.put(type.getAnnotation(SerialKey.class).value(), field);
                }
            } else if (field.getType().isArray()) {
                Class<DeviceInfoBase> itemClass = DeviceInfoBase.class;
                Class<?> arrayItemClass = field.getType().getComponentType();
                if (itemClass.isAssignableFrom(arrayItemClass) && arrayItemClass.isAnnotationPresent(SerialKey.class)) {

                    String key = arrayItemClass.getAnnotation(SerialKey.class).value();
                    retval.put(key, field);
                }
            }
        }
        // Recursion stops at DeviceInfoBase, whose own fields are still collected; putAll lets a
        // superclass field replace a subclass field with the same key.
        if (targetType != DeviceInfoBase.class) {
            Class superClass = targetType.getSuperclass();
            retval.putAll(collectFields(superClass));
        }
        return retval;
    }

    private static void checkNotNull(Object item) {
        if (item == null) {
            throw new NullPointerException("The object to be written must not be null");
        }
    }

    // A field is skipped only when marked as retained and still holding its type's default value
    private static boolean isEmptyField(Field field, Object value) {
        // Checks the declaring class, so an inherited field follows its superclass's marker rather
        // than the runtime class's.
        boolean retained = field.getDeclaringClass().isAnnotationPresent(RetainedMarker.class);
        retained = retained || field.isAnnotationPresent(RetainedMarker.class);

        boolean empty = false;

        Object dfltValue = Defaults.defaultValue(field.getType());

        // Guava gives 0 or false for primitives and null for references: a retained int width of 0
        // is skipped, and a retained String is skipped only when null.
        if (dfltValue != null) {
            empty = dfltValue.equals(value);

        } else {
            empty = value == null;
        }
        return retained && empty;
    }
}
