package com.gardania.mediaextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The engine packages a data type only with its permissions, and replays what it packaged. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static class Listener extends ExtractListener {
        final CountDownLatch created = new CountDownLatch(1);
        final CountDownLatch restored = new CountDownLatch(1);
        FileInfo file;
        ExtractErrorCode createdCode;
        ExtractErrorCode restoredCode;
        FileInfo toRestore;

        @Override public void GotFileList(FileType t, Vector<FileInfo> l, ExtractErrorCode c) { }
        @Override public void CreatedDataFile(FileType t, FileInfo f, int n, ExtractErrorCode c) { file = f; createdCode = c; created.countDown(); }
        @Override public synchronized boolean GetNextRestoreFile(FileInfo d) {
            if (toRestore == null) return false;
            d.path = toRestore.path; d.targetPath = toRestore.path; d.fileType = toRestore.fileType;
            toRestore = null;
            return true;
        }
        @Override public void RestoreStarted(FileInfo d, long n) { }
        @Override public void RestoreProgress(FileInfo d, long n) { }
        @Override public void RestoreFinished(FileInfo d, long s, long t, ExtractErrorCode c) { restoredCode = c; restored.countDown(); }
        @Override public void RestoreBatchFinished(ExtractErrorCode c) { }
        @Override public void ExtractStarted(FileType t, long n) { }
        @Override public void ExtractProgress(FileType t, long n) { }
        @Override public void GotDataCount(FileType t, int n, ExtractErrorCode c) { }
        @Override public boolean isDuringTransfer() { return false; }
        @Override public void reportError(String s, Exception e) { }
        @Override public String getString(String t, String d) { return d; }
    }

    @Test
    public void dataTypeNeedsItsPermissionsThenIsPackagedAndReplayed() throws Exception {
        Listener listener = new Listener();
        AppPreferences engine = AppPreferences.getInstance(app, listener);
        assertFalse(engine.hasPermission(FileType.EVENTS));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        assertTrue(engine.isAllowed(FileType.EVENTS));
        engine.prepare();
        engine.extract(FileType.EVENTS);
        assertTrue(listener.created.await(10, TimeUnit.SECONDS));
        assertEquals(ExtractErrorCode.EC_SUCCESS, listener.createdCode);
        assertTrue(new File(listener.file.path).exists());

        // the device has no events, so the archive holds none to write back
        listener.toRestore = listener.file;
        engine.start();
        assertTrue(listener.restored.await(10, TimeUnit.SECONDS));
        assertEquals(ExtractErrorCode.EC_NO_DATA_IN_FILE, listener.restoredCode);
    }
}
