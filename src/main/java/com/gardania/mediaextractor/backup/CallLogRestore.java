package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.ImageCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the wallpaper image (its bytes) as {"wallpaper": Base64}.
 */
public final class CallLogRestore extends BackupHandler
{
    public CallLogRestore(Context context)
    {
        super(context);
    }

    @Override
    public boolean saveToFile(Object data, String destPath)
    {
        if (data != null && cancelled == false)
        {
            try
            {
                JSONObject object = new JSONObject();
                object.put("wallpaper", ImageCodec.encode((byte[]) data));
                return FileUtils.writeString(object.toString(), destPath);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the image bytes, or null when there are none.
     */
    @Override
    public Object fromJson(JSONObject jsobj)
    {
        try
        {
            if (jsobj != null && jsobj.has("wallpaper") && jsobj.getString("wallpaper").length() > 0)
            {
                return ImageCodec.decode(jsobj.getString("wallpaper"));
            }
        }
        catch (JSONException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
