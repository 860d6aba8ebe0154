/*
 * Renders a lazily evaluated value as one "tag.name@value" line. describe invokes the
 * CallableWithTags each time it is called and maps empty results and failures to fixed markers. It
 * consults the PermissionChecker to tell a granted but failing read from a missing permission.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ValueEntry implements Renderable {

    public static final String NOT_AVAILABLE = "N/A";

    private final String name;

    private final PermissionChecker errorPolicy;

    private final CallableWithTags source;

    private final String tag;

    public ValueEntry(String tag, String name, CallableWithTags source, PermissionChecker errorPolicy) {
        this.name = name;
        this.tag = tag;
        this.source = source;
        this.errorPolicy = errorPolicy;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        // With tag "SCREEN", name "WIDTH" and a result of 1080 the line is "SCREEN.WIDTH@1080"; an
        // empty tag leaves just "WIDTH@1080".
        if (!"".equals(tag)) {
            builder.append(tag).append(ObjectWriter.DOT);
        }
        try {
            // The call comes before the name is written, so when it throws only the tag is in the
            // builder for the catch branches to complete.
            Object result = source.call();
            builder.append(name).append(ObjectWriter.AT);
            if (result == null || result.toString().isEmpty()) {
                builder.append(NOT_AVAILABLE);
            } else {
                builder.append(result.toString());
            }
        } catch (SecurityException e) {
            // When the source's tags are granted the line becomes "name#ERRORVALUE@-100";
            // otherwise it is "name@N/A".
            if (this.errorPolicy.isGranted(Arrays.asList(source.getTags()))) {
                builder.append(name).append("#ERRORVALUE").append(ObjectWriter.AT).append("-100");
            } else {
                appendNotAvailable(builder);
            }
        } catch (Exception e) {
            // Any other exception also yields "name@N/A".
            appendNotAvailable(builder);
        }
        // Every outcome ends with a newline, so nodes can be concatenated directly.
        builder.append(ObjectWriter.NEWLINE);
        return builder.toString();
    }

    private void appendNotAvailable(StringBuilder builder) {
        builder.append(name).append(ObjectWriter.AT).append(NOT_AVAILABLE);
    }

    public static class ValueFactory implements FieldHandler {

        private final PermissionChecker errorPolicy;

        public ValueFactory(PermissionChecker permissionChecker) {
            this.errorPolicy = permissionChecker;
        }

        @Override
        public boolean matches(Field field, Object value) {
            return value instanceof CallableWithTags;
        }

        @Override
        public Renderable create(String scope, String label, Object value) {
            return new ValueEntry(scope, label, (CallableWithTags) value, errorPolicy);
        }
    }
}
