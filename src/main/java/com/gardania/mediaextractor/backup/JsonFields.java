package com.gardania.mediaextractor.backup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the public text and number fields of a model object to and from a JSON object, under
 * the fields' names. Null fields are left out.
 */
final class JsonFields
{
    private JsonFields()
    {
    }

    static JSONObject write(Object source) throws JSONException
    {
        JSONObject object = new JSONObject();
        for (Field field : source.getClass().getFields())
        {
            if (Modifier.isStatic(field.getModifiers()))
            {
                continue;
            }
            try
            {
                if (field.getType() == String.class)
                {
                    Object value = field.get(source);
                    if (value != null)
                    {
                        object.put(field.getName(), value);
                    }
                }
                else if (field.getType() == int.class)
                {
                    object.put(field.getName(), field.getInt(source));
                }
            }
            catch (IllegalAccessException e)
            {
                throw new JSONException(e.toString());
            }
        }
        return object;
    }

    static <T> T read(JSONObject object, T target) throws JSONException
    {
        for (Field field : target.getClass().getFields())
        {
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName()))
            {
                continue;
            }
            try
            {
                if (field.getType() == String.class)
                {
                    field.set(target, object.getString(field.getName()));
                }
                else if (field.getType() == int.class)
                {
                    field.setInt(target, object.getInt(field.getName()));
                }
            }
            catch (IllegalAccessException e)
            {
                throw new JSONException(e.toString());
            }
        }
        return target;
    }
}
