package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.model.MmsMessage;
import com.gardania.mediaextractor.model.MmsPart;
import com.gardania.mediaextractor.model.TextPart;
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.ImageCodec;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores MMS messages (a Vector of MmsMessage) under "mms": each message's columns under their
 * field names, its addresses under "recipients", its media parts (bytes as Base64 in "data")
 * under "parts" and its text parts under "texts".
 */
public final class ContentChecker extends BackupHandler
{
    public ContentChecker(Context context)
    {
        super(context);
    }

    @Override
    public boolean saveToFile(Object data, String destPath)
    {
        if (data != null)
        {
            try
            {
                @SuppressWarnings("unchecked")
                Vector<MmsMessage> messages = (Vector<MmsMessage>) data;
                JSONArray jsonArray = new JSONArray();
                for (MmsMessage message : messages)
                {
                    JSONObject object = JsonFields.write(message);
                    object.put("recipients", new JSONArray(message.recipients));
                    JSONArray parts = new JSONArray();
                    for (MmsPart part : message.parts)
                    {
                        JSONObject partObject = JsonFields.write(part);
                        if (part.data != null)
                        {
                            partObject.put("data", ImageCodec.encode(part.data));
                        }
                        parts.put(partObject);
                    }
                    object.put("parts", parts);
                    JSONArray texts = new JSONArray();
                    for (TextPart text : message.texts)
                    {
                        texts.put(JsonFields.write(text));
                    }
                    object.put("texts", texts);
                    jsonArray.put(object);
                    if (cancelled)
                    {
                        break;
                    }
                }
                JSONObject jsonRootObject = new JSONObject();
                jsonRootObject.put("mms", jsonArray);
                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while MMS coverting to json");
                e.printStackTrace();
                return true;
            }
            catch (OutOfMemoryError e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Out of memory Error while MMS coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<MmsMessage> messages = new Vector<MmsMessage>();
        if (jsobj == null)
        {
            return messages;
        }
        try
        {
            JSONArray array = jsobj.getJSONArray("mms");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                MmsMessage message = JsonFields.read(object, new MmsMessage());
                JSONArray recipients = object.optJSONArray("recipients");
                if (recipients != null)
                {
                    for (int j = 0; j < recipients.length(); j++)
                    {
                        message.recipients.add(recipients.getString(j));
                    }
                }
                JSONArray parts = object.optJSONArray("parts");
                if (parts != null)
                {
                    for (int j = 0; j < parts.length(); j++)
                    {
                        JSONObject partObject = parts.getJSONObject(j);
                        MmsPart part = JsonFields.read(partObject, new MmsPart());
                        if (partObject.has("data"))
                        {
                            part.data = ImageCodec.decode(partObject.getString("data"));
                        }
                        message.parts.add(part);
                    }
                }
                JSONArray texts = object.optJSONArray("texts");
                if (texts != null)
                {
                    for (int j = 0; j < texts.length(); j++)
                    {
                        message.texts.add(JsonFields.read(texts.getJSONObject(j), new TextPart()));
                    }
                }
                messages.add(message);
            }
        }
        catch (JSONException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return messages;
    }
}
