/*
 * Turns unsnapshotted device events into a JSON-lines snapshot file, GZIP-compresses that file
 * into a queue directory, and caps the queue at 5 MiB. takeSnapshot drives the sequence: it
 * appends events to snapshots.json, marks them snapshotted, deletes stale events, then compresses
 * and removes the file. Finally it lists the queue, sorts it newest first and trims it.
 * takeSnapshot, listQueuedSnapshots, queueSnapshot and writeSnapshot are static synchronized and
 * share the class lock, so concurrent calls cannot interleave writes to the shared file.
 */
package com.garvimex.base.update.events;

import android.content.Context;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.IOUtil;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.diagnostic.data.snapshot.io.ClientInfoWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages storage of events and snapshots
 *
 * @hide
 */
public final class SnapshotManager {

    /**
     * Orders by descending lastModified, and equal times compare as 0. Example: files modified at
     * 200 and 100 sort as 200, then 100.
     */
    private static final Comparator<File> newestFirst = new Comparator<File>() {

        public int compare(File f1, File f2) {
            if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    public static synchronized void takeSnapshot(Context context) {
        DeviceEventDao events = DataAccess.createDeviceEventDao();
        List<DeviceEvent> unSnapshotted = events.getUnSnapshotted();
        // With no new events nothing is written, but queueing still runs, so a snapshots.json left
        // by an earlier call is still compressed.
        if (!unSnapshotted.isEmpty()) {
            writeSnapshot(context, unSnapshotted);
            events.markAsSnapshotted(unSnapshotted);
        }

        // delete all stale events
        events.deleteStaleEvents();

        try {
            queueSnapshot(context, String.valueOf(System.currentTimeMillis()));
        } catch (IOException e) {
            // A failed compression is only reported. The delete runs only after compressFile
            // returns, so the uncompressed file remains and is retried on the next call.
            BugTracker.report("Could not queue snapshot", e);
        }

        List<File> queuedSnapshots = listQueuedSnapshots(context);
        // Newest-first order makes trimQueue keep recent files and delete older ones once the size
        // limit is reached.
        Collections.sort(queuedSnapshots, newestFirst);
        trimQueue(queuedSnapshots);
    }

    private static synchronized void queueSnapshot(Context context, String timestamp) throws IOException {
        File singleSnapshotFile = getSnapshotFile(context);

        if (singleSnapshotFile.exists()) {
            // The queue directory already exists here, because writeSnapshot calls ensureQueueDir
            // before it creates the snapshot file.
            compressFile(singleSnapshotFile, new File(context.getFilesDir() + "/com.garvimex.sdk/snapshots/q/" + timestamp + ".zip"));
            singleSnapshotFile.delete();
        }
    }

    private static void compressFile(File input, File output) throws IOException {
        GZIPOutputStream out = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream(input);
            out = new GZIPOutputStream(new FileOutputStream(output));

            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }

            out.flush();
        } finally {
            // Closing the GZIP stream writes its trailer, so the output is complete only after
            // this close, not after flush.
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(in);
        }
    }

    /**
     * Keeps each file while the running total of kept bytes stays within 5,242,880 bytes, and
     * deletes any file that would exceed it. Later smaller files can still fit. Example: sizes of
     * 3, 3 and 1 MiB keep the first (3), delete the second (6 > 5) and keep the third (4).
     */
    private static List<File> trimQueue(List<File> queuedSnapshots) {
        long totalSize = 0;
        int totalFiles = 0;
        int deletedFiles = 0;
        List<File> newQueuedSnapshots = new ArrayList<File>();
        for (File file : queuedSnapshots) {
            // only kept files count towards the size limit
            long newSize = totalSize + file.length();
            if (newSize > (5 * 1024 * 1024)) {
                file.delete();
                deletedFiles++;
            } else {
                newQueuedSnapshots.add(file);
                totalSize = newSize;
            }
            totalFiles++;
        }

        // The event records the number of files examined, the number deleted and the total bytes
        // kept.
        if (deletedFiles > 0) {
            try {
                JSONObject values = new JSONObject();
                values.put("total_files", totalFiles);
                values.put("total_deleted_files", deletedFiles);
                values.put("total_size", totalSize);
                DataAccess.createDeviceEventDao().createDeviceEvent("MetricFilesDeletedEvent", values);
            } catch (JSONException e) {
                BugTracker.report("Failed to create an event", e);
            }
        }

        return newQueuedSnapshots;
    }

    public static File getSnapshotFile(Context context) {
        return new File(context.getFilesDir() + "/com.garvimex.sdk/snapshots/snapshots.json");
    }

    public static void ensureQueueDir(Context context) {
        File dir = new File(context.getFilesDir() + "/com.garvimex.sdk/snapshots/q");
        dir.mkdirs();
    }

    public static synchronized List<File> listQueuedSnapshots(Context context) {
        File queueDir = new File(context.getFilesDir() + "/com.garvimex.sdk/snapshots/q");
        File[] filesArray = queueDir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (filesArray == null) {
            // the queue directory doesn't exist yet
            return new ArrayList<File>();
        }
        // Arrays.asList is fixed-size: Collections.sort works on it, but add or remove would
        // throw.
        return Arrays.asList(filesArray);
    }

    private static synchronized void writeSnapshot(Context context, List<DeviceEvent> events) {
        FileWriter out = null;
        JsonGenerator g;

        ClientRepository clientRepository = ClientRepository.create(context.getApplicationContext());
        try {
            ensureQueueDir(context);
            File singleSnapshotFile = getSnapshotFile(context);
            boolean exists = singleSnapshotFile.exists();

            // Append mode lets several calls accumulate objects in the same file until
            // queueSnapshot compresses and deletes it.
            out = new FileWriter(singleSnapshotFile, true);
            g = new JsonFactory().createGenerator(out);
            ObjectMapper mapper = DeviceEvent.getObjectMapper();
            g.setCodec(mapper);

            // The newline goes straight to the writer before the generator writes anything, so it
            // separates objects and the file never ends with a newline.
            if (exists) {
                out.append("\n"); //newline delimiter
            }

            g.writeStartObject(); //one json object per line

            ClientInfoWriter.write(g, clientRepository);

            // A null or empty list yields an object with client info only and no "events" key.
            if (events != null && events.size() > 0) {
                g.writeArrayFieldStart("events");
                for (DeviceEvent event : events) {
                    g.writeStartObject();
                    if (event.getType() != null) {
                        g.writeStringField("type", event.getType());
                    }

                    if (event.getCreatedAt() != null) {
                        g.writeNumberField("time", event.getCreatedAt().getTime());
                    }

                    if (event.getValue() != null) {
                        // The value is written as a JSON string, so any JSON it holds is escaped
                        // rather than nested.
                        g.writeStringField("extras", event.getValue());
                    }

                    g.writeEndObject();
                }

                g.writeEndArray();
            }

            g.writeEndObject();
            // The generator buffers output, and closing the writer alone would not push that
            // buffer, so this flush must come before the close in finally.
            g.flush();
        } catch (Exception e) {
            // Errors are reported but not rethrown, so takeSnapshot goes on to mark the events as
            // snapshotted.
            BugTracker.report("Failed to write to snapshot file", e);
        } finally {
            IOUtil.closeQuietly(out);
        }
    }
}
