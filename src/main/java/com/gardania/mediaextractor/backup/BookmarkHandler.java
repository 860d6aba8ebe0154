/*
 * Converts bookmark records held in MediaItem objects to and from a JSON object of the form
 * {"bookmarks":[...]}. saveToFile writes that object to a file for the base class to package, and
 * fromJson rebuilds the Vector from one parsed object during restore. The MediaItem fields are
 * reused: name holds bookMarkTitle, path bookMarkURL, mimeType isBookMark, size date, dateAdded
 * created and dateModified visits.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.model.MediaItem;
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookmarkHandler extends BackupHandler
{
    public BookmarkHandler(Context context)
    {
        super(context);
    }

    /**
     * data must be a Vector whose elements are MediaItem, or a ClassCastException escapes. The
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
                Logger.log("convertToJsonAndSaveAsFile", "BookMarksdata coverting to json... ");
                @SuppressWarnings("unchecked")

                Vector<MediaItem> appdata = (Vector<MediaItem>) data;
                JSONObject jsonRootObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                for (MediaItem bookmarkItem : appdata)
                {
                    JSONObject object = new JSONObject();
                    // Appending "" makes the three text fields strings, so a null field is stored
                    // as the text "null" and is read back as that text, not as null.
                    object.put("bookMarkTitle", bookmarkItem.name + "");
                    object.put("bookMarkURL", bookmarkItem.path + "");
                    object.put("isBookMark", bookmarkItem.mimeType + "");
                    object.put("date", bookmarkItem.size);
                    object.put("created", bookmarkItem.dateAdded);
                    object.put("visits", bookmarkItem.dateModified);
                    jsonArray.put(object);
                    // Cancellation is checked after the entry is added, and once it is set the
                    // file is not written.
                    if (cancelled)
                    {
                        break;
                    }
                }
                jsonRootObject.put("bookmarks", jsonArray);
                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while BookMarksdata coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;

    }

    /**
     * Each key is optional, and a missing one leaves the MediaItem default. The numeric keys use
     * getLong, which also accepts numeric strings. A JSONException is logged and any other
     * exception, such as from a null argument, is dropped; either way the entries built so far are
     * returned, never null.
     */
    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<MediaItem> mmsItems = null;
        try
        {
            mmsItems = new Vector<MediaItem>();
            JSONArray jMmsAr = jsobj.getJSONArray("bookmarks");
            for (int i = 0; i < jMmsAr.length(); i++)
            {
                JSONObject jSMSObj = jMmsAr.getJSONObject(i);

                MediaItem mediaItem = new MediaItem();
                if (jSMSObj.has("bookMarkTitle"))
                {
                    mediaItem.name = jSMSObj.getString("bookMarkTitle");

                }
                if (jSMSObj.has("bookMarkURL"))
                {
                    mediaItem.path = jSMSObj.getString("bookMarkURL");

                }
                if (jSMSObj.has("isBookMark"))
                {
                    mediaItem.mimeType = jSMSObj.getString("isBookMark");
                }
                if (jSMSObj.has("date"))
                {
                    mediaItem.size = jSMSObj.getLong("date");
                }
                if (jSMSObj.has("created"))
                {
                    mediaItem.dateAdded = jSMSObj.getLong("created");

                }
                if (jSMSObj.has("visits"))
                {
                    mediaItem.dateModified = jSMSObj.getLong("visits");

                }
                mmsItems.add(mediaItem);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {

        }
        return mmsItems;
    }
}
