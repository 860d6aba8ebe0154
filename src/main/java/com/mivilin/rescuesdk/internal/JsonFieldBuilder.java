/*
 * Thin mutable wrapper over a Gson JsonObject that hands out writers for single fields. setValue
 * replaces a field with a string primitive, addValue appends to a string array under that name,
 * and toJsonString renders the current object. All writers share the builder's object, so each
 * change is visible to later writers and to toJsonString.
 */
package com.mivilin.rescuesdk.internal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonFieldBuilder {
    private JsonObject json;

    public interface JsonFieldSink {
        void setValue(String value);
        void addValue(String value);
    }

    public JsonFieldBuilder(JsonObject json) {
        this.json = json;
    }

    public String toJsonString() {
        return json.toString();
    }

    public JsonFieldSink field(String name) {
        // Each call makes a new writer that keeps only the field name, with no snapshot of the
        // value.
        return new JsonFieldWriter(this, name);
    }

    static class JsonFieldWriter implements JsonFieldSink {

        private JsonFieldBuilder builder;
        private String fieldName;

        public JsonFieldWriter(JsonFieldBuilder builder, String name) {
            this.builder = builder;
            fieldName = name;
        }

        @Override
        public void setValue(String value) {
            JsonPrimitive current = new JsonPrimitive(value);
            // JsonObject.add replaces any existing member with this name, including an array.
            builder.json.add(fieldName, current);
        }

        @Override
        public void addValue(String value) {
            JsonElement currentField = builder.json.get(fieldName);

            // Appends to an existing array or starts a new one
            JsonArray array = currentField == null ? new JsonArray() : currentField.getAsJsonArray();
            // An existing field must already be an array; after setValue("a"), a call to
            // addValue("b") makes getAsJsonArray throw IllegalStateException.
            array.add(value);
            // Adding the array back is needed for a new array and harmless for one that already
            // exists.
            builder.json.add(fieldName, array);
        }
    }
}
