/*
 * Copies calendar events between the device's calendar provider and backup storage. extract reads
 * each non-deleted event row and its reminders into CalendarEvent objects, splits the recurrence
 * rule into parts through parseRule, and hands the events to the BackupHandler in batches of ten
 * while reporting progress to the listener. save works the other way. It rebuilds a rule from
 * those parts with buildRRule, skips events that already match a row on title, start and
 * description (and on end for non-recurring events), and inserts the rest with their reminders.
 * The cancelled flag ends either loop after the current event.
 */
package com.gardania.mediaextractor.document;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.jalrorio.magnetbasics.FileInfo;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.model.CalendarEvent;
import com.gardania.mediaextractor.model.Label;
import com.gardania.mediaextractor.utils.DateUtils;
import com.gardania.mediaextractor.utils.Logger;
import com.gardania.mediaextractor.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public final class CalendarExtractor extends BaseExtractor {
	/**
	 * The column order fixes the indexes that extract reads with cursor.getX(n): index 9 is
	 * ALL_DAY, 10 is EXDATE, 16 is STATUS and so on. Reordering or inserting a column shifts every
	 * later index.
	 */
	@SuppressLint("InlinedApi")
	private String[] projection = {Events._ID,
			Events.TITLE,
			Events.DESCRIPTION,
			Events.DTSTART,
			Events.DTEND,
			Events.EVENT_LOCATION,
			Events.RRULE,
			Events.DURATION,
			Events.HAS_ALARM,
			Events.ALL_DAY,
			Events.EXDATE,
			Events.EXRULE,
			Events.LAST_DATE,
			Events.ORGANIZER,
			Events.ORIGINAL_ALL_DAY,
			Events.RDATE,
			Events.STATUS};
	/**
	 * Index 0 is read as the reminder method string and index 1 as its minutes.
	 */
	private String[] reminderProjection = new String[] {Reminders.METHOD, Reminders.MINUTES};
	private Uri eventsUri = Uri.parse("content://com.android.calendar/events");


	public CalendarExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> queries) {
		super(context, type, listener, queries);
		// countEvents queries without the deleted filter, so rows flagged deleted still count
		// here. hasEvents is cleared only when no rows at all are found, or when the count query
		// fails and yields 0.
		if (this.countEvents() <= 0) {
			hasEvents = false;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public final long extract(BackupHandler backupHandler) {
		// A null handler returns 0 at once, before the listener is told anything.
		if (backupHandler == null) {
			return 0l;
		}
		
		String key = backupHandler.getBackupPath(keyDeviceId);
		Logger.info("EventsProvider", "Events Files extracting...");
		long fetchedFilesCount = 0, count =0;
		int batchSize = 10;
		ContentResolver c = context.getContentResolver();
		// Rows flagged deleted=1 are left out, so deleted events never reach the backup.
		Cursor cursor = c.query(eventsUri, projection, "deleted!=1", null, null);
		Vector<CalendarEvent> eventsVector = new Vector<CalendarEvent>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// This runs whenever the buffer is empty, which is the first row and also the
					// row after each flushed batch. Each time it reports the cursor's full row
					// count.
					if (eventsVector.size() == 0) {
						count = cursor.getCount();
						listener.ExtractStarted(keyDeviceId, (int) count);
					}
					CalendarEvent event = new CalendarEvent();
					// Numeric columns are kept as strings. Text columns that are null become "",
					// so later equalsIgnoreCase("") checks in this class and in save need no null
					// test.
					event.id = cursor.getInt(0) + "";
					event.title = cursor.getString(1) == null ? "" : cursor.getString(1);
					event.description = cursor.getString(2) == null ?  "" : cursor.getString(2);
					event.startTime = cursor.getLong(3) + "";
					event.endTime = cursor.getLong(4) + "";
					event.location = cursor.getString(5) != null ? cursor.getString(5) : "";
					event.rrule = cursor.getString(6) != null ? cursor.getString(6) : "";
					// allDay and startTime are set before the rule is parsed because parseRule's
					// BYDAY branch reads both.
					event.allDay = cursor.getInt(9);	
					
					//Reoccurring ?
					if (!event.rrule.equalsIgnoreCase("")) {
						event.recurring = 1;
						if (event.rrule.contains(";")) {
							String [] split = event.rrule.split(";");
							for (String splitPart : split) {
								parseRule(event, splitPart);
							}
						}else{
							parseRule(event, event.rrule);
						}
					}else{
						event.recurring = 0;// Non-reoccurring event
					}
					event.duration = cursor.getString(7) != null ? cursor.getString(7) : "";
					event.hasAlarm = cursor.getInt(8);
					
					// Worked example: start and end both 86,400,000 give end 86,400,000 +
					// 86,400,000 - 1,000 = 172,799,000. An end of 172,800,000 also becomes
					// 172,799,000. An end of "0" is treated as no end and left alone.
					if (event.allDay == 1 && !event.endTime.equals("0")) {
						//All-day events: an end equal to the start is first moved one day on,
						//then the end is pulled back by one second.
						
						event.endTime =  String.valueOf(event.endTime.equals(event.startTime) ? 
												  (StringUtils.parseLongSafe(event.endTime) + 
														  (24 * 60 * 60 * 1000)) - 1000 
														  :
												  StringUtils.parseLongSafe(event.endTime) - 1000);
					}
					event.exDate = cursor.getString(10) != null ? cursor.getString(10) : "";
					event.exRule = cursor.getString(11) != null ? cursor.getString(11) : "";
					event.lastDate = String.valueOf(cursor.getLong(12)) ;
					event.organizer = cursor.getString(13) != null ? cursor.getString(13) : "";
					event.originalAllDay = cursor.getInt(14);
					event.rDate = cursor.getString(15) != null ? cursor.getString(15) : "";
					event.status = cursor.getInt(16);
					// The reminder query has its own try, so a failure is only reported and the
					// event is still added without reminders.
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							// One query per event, matched on the event's _ID string read at index
							// 0.
							Cursor reminderCursor = context.getContentResolver().query(Reminders.CONTENT_URI, reminderProjection, Reminders.EVENT_ID+"=?", new String [] {event.id}, null);
							if (reminderCursor != null && reminderCursor.moveToFirst()) {
								do {
									Label l = new Label();
									l.method = reminderCursor.getString(0);
									l.minutes = reminderCursor.getInt(1);							
									event.reminders.add(l);
								} while (reminderCursor.moveToNext());
							}
							if (reminderCursor != null && !reminderCursor.isClosed()) {
								reminderCursor.close();
							}
						}
					} catch (Exception ex) {
						listener.reportError("Error getting events reminders", ex);
						ex.printStackTrace();
					}
					eventsVector.add(event);
					fetchedFilesCount++;
					// Every tenth buffered event flushes the buffer to the backup key and starts a
					// fresh vector. Progress therefore advances in steps of ten, and only while a
					// listener is set.
					if (listener != null && eventsVector.size() % batchSize == 0) {
						backupHandler.saveToFile(eventsVector, key);
						listener.ExtractProgress(keyDeviceId, batchSize);
						eventsVector = new Vector<CalendarEvent>();
					}
				} while (cursor.moveToNext() && !cancelled); 
				Logger.info("EventsProvider", "Events Files extracted");
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Whatever is left after the last full batch is written here. For example, 23 events
			// flush two batches, and the final 3 are saved with progress 3. With zero events,
			// saveToFile is still called once with the empty vector. Exactly 20 events leave
			// nothing to write, so no call is made.
			int remainingItems = eventsVector.size() % batchSize;
			if (listener != null  && ( (remainingItems != 0 || fetchedFilesCount == 0))) {
				backupHandler.saveToFile(eventsVector, key);
				listener.ExtractProgress(keyDeviceId, remainingItems);
			}
		} catch (Exception ex) {
			listener.reportError("Error fetching events", ex);
			Logger.info("EventsProvider", "Error while Events Files fetching");
			ex.printStackTrace();
		}
		// A cancelled run returns 0 even though earlier batches were already handed to the backup.
		if (cancelled) {
			return 0;
		}
		return fetchedFilesCount;
	}

	/**
	 * Handles one "KEY=VALUE" part of a rule. FREQ is tested on its own; the other keys form an
	 * else-if chain, so a part sets at most one of those fields. Matching uses contains, which is
	 * why BYMONTHDAY must be tested before BYMONTH, whose name it contains.
	 */
	private void parseRule(CalendarEvent event, String ruleSection) {
		try {
			if (ruleSection.contains("FREQ") && ruleSection.contains("=")) {
				String [] recurrentSplit = ruleSection.split("=");
				if (recurrentSplit != null && recurrentSplit.length > 1) {
					// The codes 0 daily, 1 weekly, 2 monthly and 3 yearly are the ones
					// buildRRule's switch turns back into FREQ text.
					if (recurrentSplit[1].equalsIgnoreCase("DAILY")) {
						event.frequency = 0;
					}else if (recurrentSplit[1].equalsIgnoreCase("YEARLY")) {
						event.frequency = 3;
					}else if (recurrentSplit[1].equalsIgnoreCase("MONTHLY")) {
						event.frequency = 2;
					}else if (recurrentSplit[1].equalsIgnoreCase("WEEKLY")) {
						event.frequency = 1;
					}
				}
			}
			if (ruleSection.contains("COUNT") && ruleSection.contains("=")) {
				try {
					String [] split = ruleSection.split("=");
					if (split != null && split.length > 1) {
						// "COUNT=10" sets occurrences to 10, and buildRRule then writes COUNT
						// instead of UNTIL.
						event.occurrences = StringUtils.parseIntSafe(split[1]);
					}
				} catch (Exception ex) {
					listener.reportError("Error getting occurrences of rulePart:" + ruleSection, ex);
				}
			}else if (ruleSection.contains("UNTIL") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if (split != null && split.length > 1) {
					event.until = DateUtils.parseDate(split[1]) + "";
				}
			}else if (ruleSection.contains("BYDAY") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] days = split[1].split(",");
					for (String day : days) {
						// Only a single leading digit is split off as the week ordinal. For
						// example, "2MO" stores "2" in byWeekNo and "MO" as the day.
						if (Character.isDigit(day.charAt(0))) {
							// byWeekNo is shared by BYDAY ordinals and BYWEEKNO values. buildRRule
							// reads only its first element, as the BYDAY prefix.
							event.byWeekNo.add(day.substring(0, 1));
							day = day.substring(1);
						}
						// In a comma list, every day gets the start-time offset applied, all-day
						// or not. Only the single-day branch below skips it for all-day events.
						event.byDay.add(DateUtils.addWeekdayIndex(DateUtils.weekdayIndex(day), DateUtils.weekdayOffset(StringUtils.parseLongSafe(event.startTime))) + "");
					}
				}else{
					String day = split[1];
					if (Character.isDigit(day.charAt(0))) {
						event.byWeekNo.add(day.substring(0, 1));
						day = day.substring(1);
					}
					if (event.allDay == 1) { // All-day events keep the plain weekday index.
						event.byDay.add(DateUtils.weekdayIndex(day) + "");
					}else{
						event.byDay.add(DateUtils.addWeekdayIndex(DateUtils.weekdayIndex(day),
								DateUtils.weekdayOffset(StringUtils.parseLongSafe(event.startTime))) + "");
					}
				}
			}else if (ruleSection.contains("BYMONTHDAY") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] days = split[1].split(",");
					for (String value : days) {
						event.byMonthDay.add(value);
					}
				}else{
					event.byMonthDay.add(split[1]);					
				}
			}else if (ruleSection.contains("BYWEEKNO") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] weeks = split[1].split(",");
					for (String value : weeks) {
						event.byWeekNo.add(value);
					}
				}else{
					event.byWeekNo.add(split[1]);					
				}
			}else if (ruleSection.contains("BYMONTH") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] months = split[1].split(",");
					for (String value : months) {
						event.byMonth.add(value);
					}
				}else{
					event.byMonth.add(split[1]);					
				}
			}else if (ruleSection.contains("BYYEARDAY") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] yeardays = split[1].split(",");
					for (String value : yeardays) {
						event.byYearDay.add(value);
					}
				}else{
					event.byYearDay.add(split[1]);					
				}
			}else if (ruleSection.contains("BYSETPOS") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if(split == null || split.length <= 1) {
					return;
				}
				if (split[1].contains(",")) {
					String [] yeardays = split[1].split(",");
					for (String value : yeardays) {
						event.bySetPos.add(value);
					}
				}else{
					event.bySetPos.add(split[1]);					
				}
			}else if (ruleSection.contains("INTERVAL") && ruleSection.contains("=")) {
				String [] split = ruleSection.split("=");
				if (split != null && split.length > 1) {
					// "INTERVAL=2" sets interval to 2. buildRRule writes INTERVAL only when the
					// value is not -1.
					event.interval = StringUtils.parseIntSafe(split[1]);
				}
			}
		} catch (Exception ex) {
			// A failing part is reported with its text and skipped. The caller keeps looping, so
			// the remaining parts are still parsed.
			listener.reportError("Error splitting rrule:" + ruleSection, ex);
			ex.printStackTrace();
		}
	}

	@Override
	public final Object fetchFiles(Date time) {
		// No supported yet
		return null;
	}
	
	@Override
	public final long count(Object object) {
		// The object must be a Vector of CalendarEvent; null counts as 0.
		if (object != null) {
			Vector<CalendarEvent> events = (Vector<CalendarEvent>) object; 
			return events.size();
		}
		return 0;
	}
	
	@Override
	@SuppressLint("NewApi")
	public final int save(Object object) {
		int savedItems = 0;
		ContentResolver c = context.getContentResolver();
		try {
			Vector<CalendarEvent> eventsVector = (Vector<CalendarEvent>)object;
			for (; savedItems < eventsVector.size() && !cancelled ; savedItems++) {
				CalendarEvent e = eventsVector.get(savedItems);
				// This is the default duplicate match for non-recurring events. Its four
				// placeholders line up with the order in which selectionParams is filled below.
				String selection = Events.TITLE + "=? AND " + Events.DTSTART + "=? AND " + Events.DTEND + "=? AND " + Events.DESCRIPTION +"=? AND deleted!=1";
				Cursor eventsCursor = null;
				String [] where = null;
				ArrayList <String> selectionParams = new ArrayList<String>();

				ContentValues values = new ContentValues();
				// Every restored event goes into calendar id 1.
				values.put(Events.CALENDAR_ID, 1);
				values.put(Events.TITLE, e.title);
				selectionParams.add(e.title);
				values.put(Events.DTSTART, e.startTime);
				selectionParams.add(e.startTime + "");
				
				if (e.recurring == 1) {
					// The stored rule text is replaced with one built from the parsed parts, so
					// any part parseRule does not handle is dropped.
					e.rrule = buildRRule(e); // Rebuild the rrule from the parsed parts
					new StringBuilder("generated rrule as ").append(e.rrule);
				}
				else{
					if (e.rrule != null && !e.rrule.equalsIgnoreCase("") && !e.rrule.contains("UNTIL=")) {
						// A rule without UNTIL gets one 20 × 365 days after the start. In
						// milliseconds that is 630,720,000,000, which fits because the last factor
						// is a long.
						long betweenPeriod = StringUtils.parseLongSafe(e.startTime) + (365 * 20 * 24 * 60 * 60 * 1000L);
						Date date = new Date(betweenPeriod);
						e.rrule += (";UNTIL=" + formatUntil(date));
					}
				}
				
				// All-day events with a rule and an end but no duration get a duration from the weekday
				// difference between start and end, taken in UTC. For example, Monday to Wednesday
				// gives 2 and "P3D", and the end is then cleared. If start and end fall on the
				// same weekday the end is kept.
				if (e.allDay == 1 && e.rrule != null && !e.rrule.equalsIgnoreCase("") && (e.duration == null || e.duration.equals("")) && e.endTime != null && !e.endTime.equals("0")) {
					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calendar.setTimeInMillis(StringUtils.parseLongSafe(e.startTime));
					int dayoffset = calendar.get(Calendar.DAY_OF_WEEK);
					
					calendar.setTimeInMillis(StringUtils.parseLongSafe(e.endTime));
					int offset = calendar.get(Calendar.DAY_OF_WEEK) - dayoffset;
					
					if (offset < 0) {
						offset += 7;
					}
					
					if (offset > 0) {
						e.duration = String.format("P%dD", offset + 1);
						e.endTime = "0";
					}
				}
				
				// Recurring events store DURATION when one is set and DTEND otherwise. The match
				// then drops DTEND, and because no end was added to selectionParams, its three
				// placeholders take title, start and description.
				if (e.rrule != null && !e.rrule.equalsIgnoreCase("")) {
					values.put(Events.RRULE, e.rrule);
					if (e.duration != null && !e.duration.equalsIgnoreCase("")) {
						values.put(Events.DURATION, e.duration);
					}else{
						if (e.endTime != null) {
							values.put(Events.DTEND, e.endTime);
						}
					}
					selection = Events.TITLE + "=? AND " + Events.DTSTART + "=? AND " + Events.DESCRIPTION +"=? AND deleted!=1";
				}else{
					// Non-recurring events always store DTEND and match on it, giving parameters
					// in the order title, start, end, description.
					values.put(Events.DTEND, e.endTime);
					selectionParams.add(e.endTime + "");
				}
				
				values.put(Events.DESCRIPTION, e.description);
				selectionParams.add(e.description);
				// Every event is written with a UTC timezone, the same zone used by the duration
				// and UNTIL calculations.
				values.put(Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
				values.put(Events.EVENT_LOCATION, e.location);
				values.put(Events.HAS_ALARM, e.hasAlarm);
				values.put(Events.ALL_DAY, e.allDay);
				if (!e.organizer.equalsIgnoreCase("")) {
					values.put(Events.ORGANIZER, e.organizer);
				}
				if (!e.exDate.equalsIgnoreCase("")) {
					values.put(Events.EXDATE, e.exDate);
				}
				if (!e.exRule.equalsIgnoreCase("")) {
					values.put(Events.EXRULE, e.exRule);
				}
				if (!e.rDate.equalsIgnoreCase("")) {
					values.put(Events.RDATE, e.rDate);
				}
				if (e.lastDate != null ) {
					values.put(Events.LAST_DATE, Long.getLong(e.lastDate));
				}
				
				values.put(Events.ORIGINAL_ALL_DAY, e.originalAllDay);
				values.put(Events.STATUS, e.status);
				where = selectionParams.toArray(new String[selectionParams.size()]);
				if (e.allDay == 1) {
					// All-day events always match on title, start and description only. The
					// description sits at index 3 when an end was added (4 entries) and at index 2
					// otherwise.
					String [] allDayParams = new String [] {where[0], where[1], (where.length > 3 ? where[3] : where[2])};
					eventsCursor = c.query(Events.CONTENT_URI, new String [] {Events._ID}, "title=? AND dtstart=? AND description=? AND deleted!=1", allDayParams, null);
				}else{
					eventsCursor = c.query(Events.CONTENT_URI, new String [] {Events._ID}, selection, where, null);
				}
				
				Boolean isExists = eventsCursor != null && eventsCursor.getCount() > 0;
				new StringBuilder("AllDay=").append(e.allDay).append(" Count=").append(eventsCursor.getCount());
				if (eventsCursor != null) {
					eventsCursor.close();
				}
				// When any row matches, nothing is inserted, including the event's reminders.
				if (!isExists) {
					Uri uri = c.insert(Events.CONTENT_URI, values);
					try {
						// The last path segment of the insert URI is the new event's id, which
						// links each reminder to it. A null URI throws here, and the catch reports
						// it as a reminder error.
						String eid = uri.getLastPathSegment();
						if (e.reminders.size() > 0) {
							for (Label label: e.reminders) {
								ContentValues reminderValues = new ContentValues();
								reminderValues.put(Reminders.EVENT_ID, eid);
								reminderValues.put(Reminders.METHOD, label.method);
								reminderValues.put(Reminders.MINUTES, label.minutes);
								Uri uri2 = c.insert(Reminders.CONTENT_URI, reminderValues);
								new StringBuilder().append(uri2);
							}
						}
					} catch (Exception ex) {
						listener.reportError("Error saving event reminders", ex);
						ex.printStackTrace();
					}
					new StringBuilder().append(uri);
				}
			}
		} catch (Exception ex) {
			listener.reportError("Error saving events", ex);
			ex.printStackTrace();
		}
		return savedItems;
	}

	/**
	 * Gives the rule form yyyyMMdd'T'HHmmss'Z', e.g. 20200101T000000Z. The formatter uses UTC
	 * to match the appended Z.
	 */
	private static String formatUntil(Date date) {
		// Formatting errors return "", which leaves an empty UNTIL value in the rule.
		String formattedDate = "";
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			formattedDate = format.format(date);
			formattedDate=formattedDate.replace(" ", "T");
			formattedDate+="Z";
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return formattedDate;
	}
	
	/**
	 * Rebuilds rule text from the fields parseRule filled. The value -1 marks interval and
	 * occurrences as unset. COUNT and UNTIL are never both written.
	 */
	private String buildRRule(CalendarEvent e) {
		StringBuilder sb = new StringBuilder();
		try {
			// A frequency outside 0 to 3 writes no FREQ part.
			switch (e.frequency) {
			case 0:
				sb.append("FREQ=DAILY");
				break;
			case 1:
				sb.append("FREQ=WEEKLY");
				break;
			case 2:
				sb.append("FREQ=MONTHLY");
				break;
			case 3:
				sb.append("FREQ=YEARLY");
				break;
			default:
				break;
			}
			
			if (e.interval != -1) {
				sb.append(";INTERVAL=" + e.interval);
			}
			
			if (e.occurrences != -1) {
				sb.append(";COUNT=" + e.occurrences);
			}
			// With no count, a stored last date caps UNTIL at 5 years of 365 days after the start.
			// Without it, and with no count, UNTIL defaults to 20 years.
			if (e.occurrences == -1 && e.lastDate != null && !e.lastDate.equalsIgnoreCase("") && !e.lastDate.equalsIgnoreCase("0")) {
				Date temp = new Date(StringUtils.parseLongSafe(e.lastDate));
				Date bound = new Date(StringUtils.parseLongSafe(e.startTime) + (365 * 5 * 24 * 60 * 60 * 1000L));
				if (temp.after(bound)) {
					temp = bound;
				}
				sb.append(";UNTIL=" + formatUntil(temp));
			}else if (e.occurrences == -1) {//default case
				long betweenPeriod=StringUtils.parseLongSafe(e.startTime) + (365 * 20 * 24 * 60 * 60 * 1000L);
				Date defaultdate = new Date(betweenPeriod);
				sb.append(";UNTIL=" + formatUntil(defaultdate));
			}
			if (e.byDay != null && e.byDay.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				// An ordinal of "2" with a day of 2 gives "2MO", so the rule reads ";BYDAY=2MO".
				// An ordinal of "0" is left out.
				if (e.byWeekNo != null && e.byWeekNo.size() > 0 && !e.byWeekNo.get(0).equals("0")) {
					sb1.append(e.byWeekNo.get(0));					
				}
				for (String weekdays : e.byDay) {
					// The values 1 to 7 map Sunday to Saturday, the same numbering as
					// Calendar.DAY_OF_WEEK. Any other value is dropped.
					switch (StringUtils.parseIntSafe(weekdays)) {
					case 1:
						sb1.append("SU,");
						break;
					case 2:
						sb1.append("MO,");
						break;
					case 3:
						sb1.append("TU,");
						break;
					case 4:
						sb1.append("WE,");
						break;
					case 5:
						sb1.append("TH,");
						break;
					case 6:
						sb1.append("FR,");
						break;
					case 7:
						sb1.append("SA,");
						break;
					default:
						break;
					}
				}
				// Every day text ends with a comma, so the text is cut at the last comma to drop
				// the trailing one.
				sb.append(";BYDAY="+ sb1.toString().substring(0, sb1.toString().lastIndexOf(",")));		
			}
			
			if (e.byMonth != null && e.byMonth.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				// Values are joined unchanged, so ["1","6"] becomes ";BYMONTH=1,6". The three
				// lists below follow the same pattern.
				for (String months : e.byMonth) {
					sb1.append(months + ",");
				}
				sb.append(";BYMONTH="+ sb1.toString().substring(0, sb1.toString().lastIndexOf(",")));				
			}
			if (e.byMonthDay != null && e.byMonthDay.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				for (String weks : e.byMonthDay) {
					sb1.append(weks + ",");
				}
				sb.append(";BYMONTHDAY="+ sb1.toString().substring(0, sb1.toString().lastIndexOf(",")));				
			}
			if (e.bySetPos != null && e.bySetPos.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				for (String setPos: e.bySetPos) {
					sb1.append(setPos + ",");
				}
				sb.append(";BYSETPOS="+ sb1.toString().substring(0, sb1.toString().lastIndexOf(",")));				
			}
			if (e.byYearDay != null && e.byYearDay.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				for (String yeardays : e.byYearDay) {
					sb1.append(yeardays + ",");
				}
				sb.append(";BYYEARDAY="+ sb1.toString().substring(0, sb1.toString().lastIndexOf(",")));				
			}
		} catch (Exception ex) {
			// After an exception, whatever was built so far is still returned and used as the
			// event's rule.
			listener.reportError("Error preparing rrule for event", ex);
			ex.printStackTrace();
		}
		new StringBuilder().append(sb.toString());
		return sb.toString();
	} 
	
	/**
	 * Counts all event rows with no deleted filter. It returns 0 when the cursor is null or empty,
	 * or when the query throws.
	 */
	private int countEvents()	{
		int recordCount = 0;
		try {
			Uri uri = Uri.parse("content://com.android.calendar/events");
			String [] projection = new String [] {Events._ID};
			ContentResolver c = context.getContentResolver();
			Cursor cursor = c.query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				recordCount = cursor.getCount();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ex) {
			listener.reportError("Error getting event count", ex);
			ex.printStackTrace();
		}
		return recordCount;
	}
}
