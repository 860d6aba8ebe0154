package com.gardania.mediaextractor.backup;

import android.content.ContentValues;
import android.content.Context;

import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores records that are plain rows of named text values (a Vector of ContentValues), such as
 * the device settings (accounts, Bluetooth, Wi-Fi, locale), under one array name.
 */
public class CallLogBackup extends BackupHandler
{
    private final String arrayName;

    public CallLogBackup(Context context)
    {
        this(context, "settings");
    }

    protected CallLogBackup(Context context, String arrayName)
    {
        super(context);
        this.arrayName = arrayName;
    }

    /**
     * Returns true when the JSON could not be built or written.
     */
    @Override
    public boolean saveToFile(Object data, String destPath)
    {
        if (data != null)
        {
            try
            {
                @SuppressWarnings("unchecked")
                Vector<ContentValues> rows = (Vector<ContentValues>) data;
                JSONArray jsonArray = new JSONArray();
                for (ContentValues row : rows)
                {
                    JSONObject object = new JSONObject();
                    for (Map.Entry<String, Object> entry : row.valueSet())
                    {
                        object.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                    }
                    jsonArray.put(object);
                    if (cancelled)
                    {
                        break;
                    }
                }
                JSONObject jsonRootObject = new JSONObject();
                jsonRootObject.put(arrayName, jsonArray);
                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while " + arrayName + " coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<ContentValues> rows = new Vector<ContentValues>();
        if (jsobj == null)
        {
            return rows;
        }
        try
        {
            JSONArray array = jsobj.getJSONArray(arrayName);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                ContentValues row = new ContentValues();
                Iterator<String> keys = object.keys();
                while (keys.hasNext())
                {
                    String key = keys.next();
                    row.put(key, object.getString(key));
                }
                rows.add(row);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return rows;
    }
}
