package com.garnenex.dm.command;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Reads the value a setting command carries in "raw_value", as the type the setting takes; a
 * value that does not fit fails with E.
 */
public abstract class SettingReader<E extends Exception> {

    public abstract int getInt() throws E;

    public abstract boolean getBoolean() throws E;

    public abstract String getString() throws E;

    public static SettingReader<JSONException> of(final JSONObject payload) {
        return new SettingReader<JSONException>() {
            @Override
            public int getInt() throws JSONException {
                return payload.getInt("raw_value");
            }

            /**
             * Takes true/false, and also the 1/0 the other setting commands use.
             */
            @Override
            public boolean getBoolean() throws JSONException {
                Object value = payload.get("raw_value");
                if (value instanceof Boolean || "true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())) {
                    return payload.getBoolean("raw_value");
                }
                return payload.getInt("raw_value") != 0;
            }

            @Override
            public String getString() throws JSONException {
                return payload.getString("raw_value");
            }
        };
    }

    /**
     * Finds the constant that names a setting, by its constant name in Settings.System,
     * Settings.Secure or Settings.Global, looked up in that order. A qualified name such as
     * "android.provider.Settings.Secure.BLUETOOTH_ON" is looked up in its class only.
     *
     * @throws NoSuchFieldException when no such constant exists
     */
    public static Field findSettingField(String key) throws NoSuchFieldException {
        String name = key;
        Class<?>[] classes = {Settings.System.class, Settings.Secure.class, Settings.Global.class};
        int dot = key.lastIndexOf('.');
        if (dot >= 0) {
            name = key.substring(dot + 1);
            String owner = key.substring(0, dot);
            for (Class<?> settingsClass : classes) {
                if (settingsClass.getName().replace('$', '.').equals(owner)) {
                    classes = new Class<?>[]{settingsClass};
                    break;
                }
            }
        }
        for (Class<?> settingsClass : classes) {
            try {
                Field field = settingsClass.getField(name);
                if (field.getType() == String.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // Look in the next class.
            }
        }
        throw new NoSuchFieldException("No setting named " + key);
    }
}
