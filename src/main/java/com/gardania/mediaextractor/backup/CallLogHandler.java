/*
 * Converts call log entries held in FileRecord objects to and from a JSON object of the form
 * {"calllogs":[...]}. saveToFile writes that object for the base class to package, and fromJson
 * rebuilds the Vector from one parsed object during restore. Every key is optional on reading,
 * with missing text fields becoming empty strings.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.model.FileRecord;
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallLogHandler extends BackupHandler
{

    public CallLogHandler(Context context)
    {
        super(context);
    }

    /**
     * data must be a Vector whose elements are FileRecord, or a ClassCastException escapes. The
     * result of writeString is returned only when not cancelled; null data or cancellation return
     * false.
     */
    @Override
    public boolean saveToFile(Object data, String destPath)
    {
        if (data != null)
        {
            try
            {
                Logger.log("convertToJsonAndSaveAsFile", "CalllogData coverting to json... ");
                @SuppressWarnings("unchecked")
                Vector<FileRecord> appdata = (Vector<FileRecord>) data;
                JSONObject jsonRootObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                for (FileRecord callLogItem : appdata)
                {
                    JSONObject object = new JSONObject();
                    // With org.json, putting a null value removes the key, so a null name is left
                    // out and fromJson reads it back as an empty string.
                    object.put("name", callLogItem.name);
                    // Prefixing "" stores each value as a string, so a null becomes the text
                    // "null" and fromJson reads these back with getString.
                    object.put("number", "" + callLogItem.number);
                    object.put("duration", "" + callLogItem.duration);
                    object.put("date", "" + callLogItem.date);
                    object.put("id", "" + callLogItem.id);
                    object.put("callType", callLogItem.callType);
                    jsonArray.put(object);
                    // Cancellation is checked after the entry is added, and once it is set nothing
                    // is written.
                    if (cancelled)
                    {
                        break;
                    }
                }
                jsonRootObject.put("calllogs", jsonArray);
                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while CalllogData coverting to json");
                e.printStackTrace();
                return true;
            }
            catch (OutOfMemoryError e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Out of memory Error while CalllogData coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Text fields default to "" and callType to 0 when absent. callType is read with getInt, so it
     * must be numeric. A JSONException, such as a missing "calllogs" array, stops parsing and
     * returns the entries read so far; the Vector is created first, so the result is empty rather
     * than null.
     */
    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<FileRecord> fileRecords = null;
        try
        {
            fileRecords = new Vector<FileRecord>();
            JSONArray jRecordAr = jsobj.getJSONArray("calllogs");
            for (int i = 0; i < jRecordAr.length(); i++)
            {
                JSONObject jSMSObj = jRecordAr.getJSONObject(i);

                FileRecord callLog = new FileRecord();
                callLog.id = jSMSObj.has("id") ? jSMSObj.getString("id") : "";
                callLog.name = jSMSObj.has("name") ? jSMSObj.getString("name") : "";
                callLog.number = jSMSObj.has("number") ? jSMSObj.getString("number") : "";
                callLog.duration = jSMSObj.has("duration") ? jSMSObj.getString("duration") : "";
                callLog.date = jSMSObj.has("date") ? jSMSObj.getString("date") : "";
                callLog.callType = jSMSObj.has("callType") ? jSMSObj.getInt("callType") : 0;
                fileRecords.add(callLog);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return fileRecords;
    }
}
