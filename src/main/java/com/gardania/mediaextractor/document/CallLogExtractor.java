package com.gardania.mediaextractor.document;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.model.FileRecord;
import com.jalrorio.magnetbasics.FileInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads the call log into batches of FileRecord and writes them back, leaving out calls the log
 * already holds (same number and time).
 */
public final class CallLogExtractor extends BaseExtractor {
    private static final int BATCH = 10;
    private static final String[] PROJECTION = {CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
            CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE};

    public CallLogExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> folders) {
        super(context, type, listener, folders);
    }

    @Override
    public long extract(BackupHandler handler) {
        if (handler == null) {
            return 0;
        }
        String key = handler.getBackupPath(keyDeviceId);
        long fetched = 0;
        Vector<FileRecord> batch = new Vector<FileRecord>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DATE);
            if (cursor != null) {
                listener.ExtractStarted(keyDeviceId, cursor.getCount());
                while (cursor.moveToNext() && !cancelled) {
                    FileRecord record = new FileRecord();
                    record.id = String.valueOf(cursor.getLong(0));
                    record.name = cursor.getString(1) == null ? "" : cursor.getString(1);
                    record.number = cursor.getString(2) == null ? "" : cursor.getString(2);
                    record.duration = String.valueOf(cursor.getLong(3));
                    record.date = String.valueOf(cursor.getLong(4));
                    record.callType = cursor.getInt(5);
                    batch.add(record);
                    fetched++;
                    if (batch.size() == BATCH) {
                        handler.saveToFile(batch, key);
                        listener.ExtractProgress(keyDeviceId, BATCH);
                        batch = new Vector<FileRecord>();
                    }
                }
            }
            if (batch.size() > 0 || fetched == 0) {
                handler.saveToFile(batch, key);
                listener.ExtractProgress(keyDeviceId, batch.size());
            }
        } catch (Exception e) {
            listener.reportError("Error fetching call log", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cancelled ? 0 : fetched;
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getCount(Object data) {
        return data != null ? ((Vector<FileRecord>) data).size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int save(Object data) {
        if (data == null) {
            return 0;
        }
        Vector<FileRecord> records = (Vector<FileRecord>) data;
        ContentResolver resolver = context.getContentResolver();
        int done = 0;
        try {
            for (; done < records.size() && !cancelled; done++) {
                FileRecord record = records.get(done);
                Cursor existing = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                        CallLog.Calls.NUMBER + "=? AND " + CallLog.Calls.DATE + "=?",
                        new String[]{record.number, record.date}, null);
                boolean exists = existing != null && existing.getCount() > 0;
                if (existing != null) {
                    existing.close();
                }
                if (exists) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.NUMBER, record.number);
                values.put(CallLog.Calls.CACHED_NAME, record.name);
                values.put(CallLog.Calls.DURATION, parseLong(record.duration));
                values.put(CallLog.Calls.DATE, parseLong(record.date));
                values.put(CallLog.Calls.TYPE, record.callType);
                resolver.insert(CallLog.Calls.CONTENT_URI, values);
            }
        } catch (Exception e) {
            listener.reportError("Error saving call log", e);
        }
        return done;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
