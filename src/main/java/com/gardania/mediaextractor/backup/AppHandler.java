/*
 * Converts a Vector of ExtractorOptions that describe apps to and from a JSON object of the form
 * {"apps":[...]}. saveToFile writes that object to a file for the base class to package, and
 * fromJson rebuilds the Vector from one parsed object during restore. The fields map as title to
 * appname, album to friendlyname and artist to packagename, and the payload bytes are carried as
 * "image" text produced by ImageCodec.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.model.ExtractorOptions;
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.ImageCodec;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppHandler extends BackupHandler
{
    public AppHandler(Context context)
    {
        super(context);
    }

    /**
     * data must be a Vector whose elements are ExtractorOptions, or a ClassCastException escapes.
     * The result of writeString is returned only when the loop ends without cancellation; null
     * data or cancellation return false.
     */
    @Override
    public boolean saveToFile(Object data, String destPath)
    {

        if (data != null)
        {
            try
            {
                Logger.log("convertToJsonAndSaveAsFile", "Contact Data coverting to json... ");
                @SuppressWarnings("unchecked")
                Vector<ExtractorOptions> appdata = (Vector<ExtractorOptions>) data;
                JSONObject jsonRootObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                for (ExtractorOptions apk : appdata)
                {
                    JSONObject object = new JSONObject();
                    object.put("appname", apk.title);
                    object.put("friendlyname", apk.album);
                    object.put("packagename", apk.artist);
                    // A missing or empty payload is stored as an empty string, so the key is
                    // always present and fromJson's length check skips decoding it.
                    if (apk.payload != null && apk.payload.length > 0)
                    {
                        object.put("image", ImageCodec.encode(apk.payload));
                    }
                    else
                    {
                        object.put("image", "");
                    }
                    jsonArray.put(object);
                    // Cancellation is checked after the current entry is added, so that entry is
                    // kept in the array, but nothing is written once cancelled is set.
                    if (cancelled)
                    {
                        break;
                    }
                }
                jsonRootObject.put("apps", jsonArray);

                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while Contact Data coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * A key missing from an entry leaves that field at its default. If "apps" is missing or an
     * entry is not an object, the JSONException is logged and the entries read so far are
     * returned; the Vector is created first, so the result is empty rather than null.
     */
    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<ExtractorOptions> apps = null;
        try
        {
            apps = new Vector<ExtractorOptions>();

            JSONArray appsAr = jsobj.getJSONArray("apps");
            for (int i = 0; i < appsAr.length(); i++)
            {
                JSONObject obj = appsAr.getJSONObject(i);
                ExtractorOptions app = new ExtractorOptions();
                if (obj.has("appname"))
                    app.title = obj.getString("appname");
                if (obj.has("friendlyname"))
                    app.album = obj.getString("friendlyname");
                if (obj.has("packagename"))
                    app.artist = obj.getString("packagename");
                // Decoding has its own try, so a bad image only loses that payload and the entry
                // is still added.
                try
                {
                    if (obj.has("image") && obj.getString("image").length() > 0)
                    {
                        app.payload = ImageCodec.decode(obj.getString("image"));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                apps.add(app);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return apps;
    }

}
