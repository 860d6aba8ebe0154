package com.gardania.mediaextractor.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.document.BaseExtractor;
import com.gardania.mediaextractor.document.CalendarExtractor;
import com.gardania.mediaextractor.model.Backup;
import com.gardania.mediaextractor.model.CalendarEvent;
import com.gardania.mediaextractor.model.Label;
import com.gardania.mediaextractor.model.Tag;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** A data type's batches are packaged into one archive and replayed from it on restore. */
@RunWith(RobolectricTestRunner.class)
public class EventsBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps what the restore replays. */
    private static final class Recorder<T> extends BaseExtractor {
        final List<T> saved = new ArrayList<T>();

        Recorder(Context context, FileType type, ExtractListener listener) {
            super(context, type, listener, null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public long count(Object data) {
            return ((Vector<T>) data).size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public int save(Object data) {
            saved.addAll((Vector<T>) data);
            return ((Vector<T>) data).size();
        }
    }

    /** Keeps the restore's outcome. */
    private static class Listener extends ExtractListener {
        long success = -1;
        long total = -1;
        ExtractErrorCode code;

        @Override public void GotFileList(FileType t, Vector<FileInfo> l, ExtractErrorCode c) { }
        @Override public void CreatedDataFile(FileType t, FileInfo f, int n, ExtractErrorCode c) { }
        @Override public boolean GetNextRestoreFile(FileInfo d) { return false; }
        @Override public void RestoreStarted(FileInfo d, long n) { }
        @Override public void RestoreProgress(FileInfo d, long n) { }
        @Override public void RestoreFinished(FileInfo d, long s, long t, ExtractErrorCode c) { success = s; total = t; code = c; }
        @Override public void RestoreBatchFinished(ExtractErrorCode c) { }
        @Override public void ExtractStarted(FileType t, long n) { }
        @Override public void ExtractProgress(FileType t, long n) { }
        @Override public void GotDataCount(FileType t, int n, ExtractErrorCode c) { }
        @Override public boolean isDuringTransfer() { return false; }
        @Override public void reportError(String s, Exception e) { throw new AssertionError(s, e); }
        @Override public String getString(String t, String d) { return d; }
    }

    private static CalendarEvent event(String title) {
        CalendarEvent e = new CalendarEvent();
        e.title = title;
        e.rrule = "FREQ=WEEKLY;BYDAY=MO";
        e.recurring = 1;
        e.frequency = 1;
        e.byDay.add("2");
        Label reminder = new Label();
        reminder.method = "1";
        reminder.minutes = 15;
        e.reminders.add(reminder);
        return e;
    }

    @Test
    public void batchesArePackagedAndRestoredInOrder() {
        BackupHandler handler = BackupHandler.createHandler(context, FileType.EVENTS);
        Listener listener = new Listener();
        String dataPath = handler.getBackupPath(FileType.EVENTS);
        Vector<CalendarEvent> first = new Vector<CalendarEvent>();
        first.add(event("one"));
        first.add(event("two"));
        Vector<CalendarEvent> second = new Vector<CalendarEvent>();
        second.add(event("three"));
        handler.saveToFile(first, dataPath);
        handler.saveToFile(second, dataPath);

        FileInfo archive = handler.packageData(listener, FileType.EVENTS, 3);
        assertNotNull(archive);
        assertTrue(archive.path.endsWith("events.zip"));
        assertTrue(new File(archive.path).exists());

        archive.targetPath = archive.path;
        Recorder<CalendarEvent> recorder = new Recorder<CalendarEvent>(context, FileType.EVENTS, listener);
        assertTrue(BackupHandler.createHandler(context, FileType.EVENTS).restore(recorder, archive, listener));

        assertEquals(ExtractErrorCode.EC_NO_ERROR, listener.code);
        assertEquals(3, listener.success);
        assertEquals(3, listener.total);
        assertEquals("three", recorder.saved.get(2).title);
        assertEquals("2", recorder.saved.get(0).byDay.get(0));
        assertEquals(15, recorder.saved.get(1).reminders.get(0).minutes);
    }

    /** The phone's calendar: keeps the events written to it. */
    private static final class CalendarStore extends ContentProvider {
        final List<ContentValues> events = new ArrayList<ContentValues>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return new MatrixCursor(columns); }
        @Override public Uri insert(Uri uri, ContentValues values) { events.add(values); return ContentUris.withAppendedId(uri, events.size()); }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** One item saved and packaged as a backup of its type, ready to be restored from where it lies. */
    private FileInfo backedUp(FileType type, Object item, Listener listener) {
        Vector<Object> items = new Vector<Object>();
        items.add(item);
        BackupHandler handler = BackupHandler.createHandler(context, type);
        handler.saveToFile(items, handler.getBackupPath(type));
        FileInfo archive = handler.packageData(listener, type, 1);
        archive.targetPath = archive.path;
        return archive;
    }

    @Test
    public void anAllDayEventOverSeveralDaysIsRestoredWithItsEnd() {
        CalendarStore calendar = new CalendarStore();
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        CalendarEvent trip = new CalendarEvent();
        trip.title = "Trip";
        trip.allDay = 1;
        trip.startTime = "1704067200000"; // Monday 1 January 2024, UTC
        trip.endTime = "1704240000000"; // Wednesday 3 January 2024, UTC
        Listener listener = new Listener();
        FileInfo archive = backedUp(FileType.EVENTS, trip, listener);

        CalendarExtractor extractor = new CalendarExtractor(context, FileType.EVENTS, listener, null);
        assertTrue(BackupHandler.createHandler(context, FileType.EVENTS).restore(extractor, archive, listener));

        assertEquals(1, calendar.events.size());
        assertEquals("1704240000000", calendar.events.get(0).getAsString(CalendarContract.Events.DTEND));
    }

    @Test
    public void aContactsOwnDateLabelComesBackFromTheBackup() {
        Backup ann = new Backup();
        ann.sender = "Ann";
        Tag graduation = new Tag();
        graduation.name = "2020-06-30";
        graduation.color = "Graduation";
        ann.tags.add(graduation);
        Listener listener = new Listener();
        FileInfo archive = backedUp(FileType.CONTACTS, ann, listener);

        Recorder<Backup> recorder = new Recorder<Backup>(context, FileType.CONTACTS, listener);
        assertTrue(BackupHandler.createHandler(context, FileType.CONTACTS).restore(recorder, archive, listener));

        Tag restored = recorder.saved.get(0).tags.get(0);
        assertEquals("2020-06-30", restored.name);
        assertEquals(0, restored.weight);
        assertEquals("Graduation", restored.color);
    }
}
