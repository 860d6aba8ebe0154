package com.gardania.mediaextractor.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.constant.ErrorCode2;
import com.gardania.mediaextractor.document.BaseExtractor;
import com.gardania.mediaextractor.model.Backup;
import com.gardania.mediaextractor.model.Tag;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts backed up are read back from their archive as they were saved. */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps the contacts the restore replays. */
    private static final class Recorder extends BaseExtractor {
        final List<Backup> saved = new ArrayList<Backup>();

        Recorder(Context context, ExtractListener listener) {
            super(context, FileType.CONTACTS, listener, null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public int save(Object data) {
            saved.addAll((Vector<Backup>) data);
            return ((Vector<Backup>) data).size();
        }
    }

    private static class Listener extends ExtractListener {
        @Override public void GotFileList(FileType t, Vector<FileInfo> l, ErrorCode2 c) { }
        @Override public void CreatedDataFile(FileType t, FileInfo f, int n, ErrorCode2 c) { }
        @Override public boolean GetNextRestoreFile(FileInfo d) { return false; }
        @Override public void RestoreStarted(FileInfo d, long n) { }
        @Override public void RestoreProgress(FileInfo d, long n) { }
        @Override public void RestoreFinished(FileInfo d, long s, long t, ErrorCode2 c) { }
        @Override public void RestoreBatchFinished(ErrorCode2 c) { }
        @Override public void ExtractStarted(FileType t, long n) { }
        @Override public void ExtractProgress(FileType t, long n) { }
        @Override public void GotDataCount(FileType t, int n, ErrorCode2 c) { }
        @Override public boolean isDuringTransfer() { return false; }
        @Override public void reportError(String s, Exception e) { throw new AssertionError(s, e); }
        @Override public String getString(String t, String d) { return d; }
    }

    @Test
    public void aContactsOwnDateLabelComesBackFromTheBackup() {
        Backup ann = new Backup();
        ann.sender = "Ann";
        Tag graduation = new Tag();
        graduation.name = "2020-06-30";
        graduation.color = "Graduation";
        ann.tags.add(graduation);
        Vector<Backup> contacts = new Vector<Backup>();
        contacts.add(ann);
        BackupHandler handler = BackupHandler.createHandler(context, FileType.CONTACTS);
        Listener listener = new Listener();
        handler.saveToFile(contacts, handler.getBackupPath(FileType.CONTACTS));
        FileInfo archive = handler.packageData(listener, FileType.CONTACTS, 1);
        archive.targetPath = archive.path;

        Recorder recorder = new Recorder(context, listener);
        assertTrue(BackupHandler.createHandler(context, FileType.CONTACTS).restore(recorder, archive, listener));

        Tag restored = recorder.saved.get(0).tags.get(0);
        assertEquals("2020-06-30", restored.name);
        assertEquals(0, restored.weight);
        assertEquals("Graduation", restored.color);
    }
}
