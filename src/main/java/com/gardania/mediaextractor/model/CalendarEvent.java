package com.gardania.mediaextractor.model;

import java.util.Vector;

/**
 * A calendar event with its recurrence rule parsed into parts (frequency 0 daily, 1 weekly, 2 monthly, 3 yearly; -1 for none or unset) and its reminders.
 */
public class CalendarEvent {
    public String id = "";
    public String title = "";
    public String description = "";
    public String startTime = "";
    public String endTime = "";
    public String location = "";
    public String rrule = "";
    public String duration = "";
    public int hasAlarm = 0;
    public int allDay = 0;
    public String exDate = "";
    public String exRule = "";
    public String lastDate = "";
    public String organizer = "";
    public int originalAllDay = 0;
    public String rDate = "";
    public int status = 0;
    public int recurring = 0;
    public int frequency = -1;
    public int interval = -1;
    public int occurrences = -1;
    public String until = "";
    public Vector<String> byDay = new Vector<String>();
    public Vector<String> byWeekNo = new Vector<String>();
    public Vector<String> byMonth = new Vector<String>();
    public Vector<String> byMonthDay = new Vector<String>();
    public Vector<String> byYearDay = new Vector<String>();
    public Vector<String> bySetPos = new Vector<String>();
    public Vector<Label> reminders = new Vector<Label>();
}
