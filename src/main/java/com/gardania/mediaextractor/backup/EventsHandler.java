package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.gardania.mediaextractor.model.CalendarEvent;
import com.gardania.mediaextractor.model.Label;
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.Logger;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores calendar events (a Vector of CalendarEvent) under "events": each event's fields under
 * their names, its rule parts as arrays and its reminders under "reminders".
 */
public final class EventsHandler extends BackupHandler
{
    public EventsHandler(Context context)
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
                Vector<CalendarEvent> events = (Vector<CalendarEvent>) data;
                JSONArray jsonArray = new JSONArray();
                for (CalendarEvent event : events)
                {
                    JSONObject object = JsonFields.write(event);
                    object.put("byDay", new JSONArray(event.byDay));
                    object.put("byWeekNo", new JSONArray(event.byWeekNo));
                    object.put("byMonth", new JSONArray(event.byMonth));
                    object.put("byMonthDay", new JSONArray(event.byMonthDay));
                    object.put("byYearDay", new JSONArray(event.byYearDay));
                    object.put("bySetPos", new JSONArray(event.bySetPos));
                    JSONArray reminders = new JSONArray();
                    for (Label label : event.reminders)
                    {
                        reminders.put(JsonFields.write(label));
                    }
                    object.put("reminders", reminders);
                    jsonArray.put(object);
                    if (cancelled)
                    {
                        break;
                    }
                }
                JSONObject jsonRootObject = new JSONObject();
                jsonRootObject.put("events", jsonArray);
                if (cancelled == false)
                {
                    return FileUtils.writeString(jsonRootObject.toString(), destPath);
                }
            }
            catch (JSONException e)
            {
                Logger.log("convertToJsonAndSaveAsFile", "Error while Events coverting to json");
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    @Override
    public Object fromJson(JSONObject jsobj)
    {
        Vector<CalendarEvent> events = new Vector<CalendarEvent>();
        if (jsobj == null)
        {
            return events;
        }
        try
        {
            JSONArray array = jsobj.getJSONArray("events");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                CalendarEvent event = JsonFields.read(object, new CalendarEvent());
                readList(object, "byDay", event.byDay);
                readList(object, "byWeekNo", event.byWeekNo);
                readList(object, "byMonth", event.byMonth);
                readList(object, "byMonthDay", event.byMonthDay);
                readList(object, "byYearDay", event.byYearDay);
                readList(object, "bySetPos", event.bySetPos);
                JSONArray reminders = object.optJSONArray("reminders");
                if (reminders != null)
                {
                    for (int j = 0; j < reminders.length(); j++)
                    {
                        event.reminders.add(JsonFields.read(reminders.getJSONObject(j), new Label()));
                    }
                }
                events.add(event);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return events;
    }

    private static void readList(JSONObject object, String name, List<String> target) throws JSONException
    {
        JSONArray array = object.optJSONArray(name);
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                target.add(array.getString(i));
            }
        }
    }
}
