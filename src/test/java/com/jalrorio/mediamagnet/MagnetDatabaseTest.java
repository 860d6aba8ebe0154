package com.jalrorio.mediamagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's queues and settings store, and the cloud paths MediaMagnet builds on it. */
@RunWith(RobolectricTestRunner.class)
public class MagnetDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MagnetDatabase db;

    @Before
    public void open() {
        db = MediaMagnet.getDatabaseInstance(context);
    }

    @After
    public void close() {
        MediaMagnet.releaseDatabaseInstance(db);
    }

    private static MagnetFileInfo file(String target, FileType type, long size) {
        MagnetFileInfo info = new MagnetFileInfo();
        info.path = "/sdcard" + target;
        info.targetPath = target;
        info.fileType = type;
        info.fileSize = size;
        return info;
    }

    @Test
    public void backupQueueMovesFilesFromWaitingToDoneOrRetry() {
        db.AddFileForBackup(file("/DCIM/a.jpg", FileType.PHOTO, 10));
        db.AddFileForBackup(file("/DCIM/b.jpg", FileType.PHOTO, 20));
        db.AddFileForBackup(file("/Music/c.mp3", FileType.MUSIC, 5));
        assertEquals(3, db.BackupCount());
        assertEquals(2, db.BackupCount(FileType.PHOTO));
        assertEquals(35, db.GetTotalBackupSize());
        assertEquals(30, db.GetBackupSizeByType(FileType.PHOTO));

        MagnetFileInfo first = db.GetNextFileToBackup();
        assertEquals("/DCIM/a.jpg", first.targetPath);
        db.MarkFileAsBackingUp(first);
        db.MarkFileAsBackedUp(first, ErrorStatus.ErrorCode.NoError.getCode(), false);
        MagnetFileInfo second = db.GetNextFileToBackup();
        db.MarkFileAsBackingUp(second);
        db.MarkFileAsBackedUp(second, ErrorStatus.ErrorCode.NetworkError.getCode(), true);

        assertEquals(1, db.BackupCount());
        assertTrue(db.GetErrorsString(FileType.PHOTO).toString().contains("/DCIM/b.jpg"));
        assertEquals("PHOTO:NetworkError=1|", db.GetErrorsStats().toString());
        assertEquals(1, db.MarkNeedsRetryAsPreparing());
        assertEquals(2, db.BackupCount());
        db.DeleteBackedUpRows();
        db.DeleteBackupRowsByType(FileType.MUSIC);
        assertEquals("/DCIM/b.jpg", db.GetNextFileToBackup().targetPath);
    }

    @Test
    public void restoreAndDeleteQueuesHandOutEachFileOnce() {
        db.AddFileForRestore(file("/contacts.zip", FileType.CONTACTS, 1));
        MagnetFileInfo next = db.GetNextFileToRestore();
        db.MarkFileAsRestored(next);
        assertNull(db.GetNextFileToRestore());

        db.AddFileForDelete(file("/old.jpg", FileType.PHOTO, 1));
        assertEquals(1, db.DeleteCount());
        db.MarkFileAsDeleted(db.GetNextFileToDelete());
        assertEquals(0, db.DeleteCount());
    }

    @Test
    public void encryptedValuesReadBackButAreNotStoredInClear() {
        assertEquals("", db.getKeyValue("missing"));
        assertFalse(db.hasKey("missing"));
        db.putKeyValue("plain", "one");
        db.putEncryptedKeyValue("secret", "two");
        assertEquals("one", db.getKeyValue("plain"));
        assertEquals("two", db.getKeyValue("secret"));

        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("mediamagnet.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = raw.rawQuery("SELECT value FROM keyvalue WHERE key=?", new String[]{"secret"});
        c.moveToFirst();
        assertNotEquals("two", c.getString(0));
        c.close();
        raw.close();

        db.deleteKeyValue("secret");
        assertFalse(db.hasKey("secret"));
    }

    @Test
    public void cloudPathsCarryThePhoneFolderAndTheTypeFolder() {
        MediaMagnet magnet = new MediaMagnet(context);
        magnet.SetCloudRoot("/root");
        MagnetPhoneInfo phone = new MagnetPhoneInfo("Pixel", PhoneType.ANDROID);
        phone.folderuuid = "abc";
        magnet.SetUploadPhone(phone);

        String cloudPath = magnet.PrefixCloudFolder("/DCIM/a.jpg", FileType.PHOTO);
        assertEquals("/root/abc_Android/Photos/DCIM/a.jpg", cloudPath);
        assertEquals(FileType.PHOTO, magnet.GetCloudFileType("/root/abc_Android/Photos/DCIM/a.jpg"));
        assertEquals(FileType.UNKNOWN, magnet.GetCloudFileType("/elsewhere/x"));
        assertEquals("/DCIM/a.jpg", magnet.RemoveCloudFolder(cloudPath, FileType.PHOTO));
        magnet.Close();
    }

    @Test
    public void aCloudFileWithNoFolderBelowTheRootIsQueuedForDownload() {
        MediaMagnet magnet = new MediaMagnet(context);
        magnet.SetCloudRoot("/root");
        MagnetFileInfo notes = file("/notes_2020.txt", FileType.DOCUMENT, 3);
        notes.path = "/root/notes_2020.txt";
        assertTrue(magnet.AddFileForDownload(notes));
        assertEquals(1, db.DownloadCount(FileType.DOCUMENT));
        magnet.Close();
    }
}
