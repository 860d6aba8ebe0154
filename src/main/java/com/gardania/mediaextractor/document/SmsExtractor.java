package com.gardania.mediaextractor.document;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.utils.SmsUtils;
import com.jalrorio.magnetbasics.FileInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads text messages into batches of rows (the columns below, as text) and writes them back
 * when this app is the default SMS app, leaving out messages already there (same address, time
 * and text).
 */
public final class SmsExtractor extends BaseExtractor {
    private static final int BATCH = 10;
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final String[] COLUMNS = {"address", "body", "date", "date_sent", "type", "read", "seen",
            "status", "subject", "service_center", "protocol", "locked"};

    public SmsExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> folders) {
        super(context, type, listener, folders);
    }

    @Override
    public long extract(BackupHandler handler) {
        if (handler == null) {
            return 0;
        }
        String key = handler.getBackupPath(keyDeviceId);
        long fetched = 0;
        Vector<ContentValues> batch = new Vector<ContentValues>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_URI, COLUMNS, null, null, "date");
            if (cursor != null) {
                listener.ExtractStarted(keyDeviceId, cursor.getCount());
                while (cursor.moveToNext() && !cancelled) {
                    ContentValues row = new ContentValues();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        String value = cursor.getString(i);
                        if (value != null) {
                            row.put(COLUMNS[i], value);
                        }
                    }
                    batch.add(row);
                    fetched++;
                    if (batch.size() == BATCH) {
                        handler.saveToFile(batch, key);
                        listener.ExtractProgress(keyDeviceId, BATCH);
                        batch = new Vector<ContentValues>();
                    }
                }
            }
            if (batch.size() > 0 || fetched == 0) {
                handler.saveToFile(batch, key);
                listener.ExtractProgress(keyDeviceId, batch.size());
            }
        } catch (Exception e) {
            listener.reportError("Error fetching SMS", e);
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
        return data != null ? ((Vector<ContentValues>) data).size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int saveMessages(Object data) {
        if (data == null || !SmsUtils.isDefaultSms(context)) {
            return 0;
        }
        Vector<ContentValues> rows = (Vector<ContentValues>) data;
        ContentResolver resolver = context.getContentResolver();
        int done = 0;
        try {
            for (; done < rows.size() && !cancelled; done++) {
                ContentValues row = rows.get(done);
                String address = row.getAsString("address");
                String date = row.getAsString("date");
                String body = row.getAsString("body");
                Cursor existing = resolver.query(SMS_URI, new String[]{"_id"}, "address=? AND date=? AND body=?",
                        new String[]{address == null ? "" : address, date == null ? "" : date, body == null ? "" : body}, null);
                boolean exists = existing != null && existing.getCount() > 0;
                if (existing != null) {
                    existing.close();
                }
                if (!exists) {
                    resolver.insert(SMS_URI, row);
                }
            }
        } catch (Exception e) {
            listener.reportError("Error saving SMS", e);
        }
        return done;
    }
}
