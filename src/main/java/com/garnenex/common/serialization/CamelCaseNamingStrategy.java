/*
 * Tells Jackson to rename every getter, setter and field property by inserting an underscore
 * before each uppercase letter and lowercasing that letter. Java camelCase names therefore become
 * snake_case JSON keys.
 */
package com.garnenex.common.serialization;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

public class CamelCaseNamingStrategy
extends PropertyNamingStrategy {

    @Override
    public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
        return toSnakeCase(defaultName);
    }


    @Override
    public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
        return toSnakeCase(defaultName);
    }

    @Override
    public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
        return toSnakeCase(defaultName);
    }

    private static String
    toSnakeCase(String name)
    {
        // Example: "userId" becomes "user_id". A leading capital also gets an underscore, so
        // "Name" becomes "_name", and every letter in a run of capitals is split, so "URL" becomes
        // "_u_r_l".
        char[] chars = name.toCharArray();
        // Twice the input length covers the worst case, where every character is uppercase.
        StringBuilder sb = new StringBuilder(chars.length * 2);

        for (char ch : chars) {
            if (Character.isUpperCase(ch)) {
                sb.append("_");
                ch = Character.toLowerCase(ch);
            }
            sb.append(ch);
        }

        return sb.toString();
    }
}
