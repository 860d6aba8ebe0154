/*
 * Serves as the base for per-type backup handlers: a subclass turns a Vector of records into one
 * JSON object and back, and this class packages that data and streams it back. For backup,
 * getBackupPath gives the data file location for saveToFile, and packageData then zips that file
 * together with a small count file. For restore, restore first calls readCount, which copies the
 * backup entry into the backup directory and reads the count file. It then reads the data file one
 * line at a time, converting each line with fromJson and handing the result to the extractor. The
 * public cancelled flag is polled between these steps and inside the loops, and context is used
 * only to locate the backup directory.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.document.BaseExtractor;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.DateUtils;
import com.gardania.mediaextractor.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BackupHandler
{
    /**
     * Set from outside to stop work; it is only read at set points, so cancellation takes effect
     * at the next check rather than at once.
     */
    public boolean cancelled;
    protected Context context;

    /**
     * LOCALE, ACCOUNTS, BLUETOOTH and WIFI_SETTINGS all get a CallLogBackup and WALLPAPER gets a
     * CallLogRestore; a type with no case returns null.
     */
    public static BackupHandler createHandler(Context context, FileType type)
    {
        switch (type)
        {
        case CONTACTS:
            return new ContactConverter(context);
        case CALLOG:
            return new CallLogHandler(context);
        case SMS:
            return new SmsJsonParser(context);
        case MMS:
            return new ContentChecker(context);
        case BOOKMARKS:
            return new BookmarkHandler(context);
        case PLAYLISTS:
            return new SmsJsonSaver(context);
        case EVENTS:
            return new EventsHandler(context);
        case APK:
            return new ApkHandler(context);
        case APP:
            return new AppHandler(context);
        case LOCALE:
            return new CallLogBackup(context);
        case ACCOUNTS:
        case BLUETOOTH:
        case WIFI_SETTINGS:
            return new CallLogBackup(context);
        case WALLPAPER:
            return new CallLogRestore(context);
        }
        return null;
    }

    public BackupHandler(Context context)
    {
        this.context = context;
    }

    /**
     * Gives the name stem used under the backup directory. For example, SMS gives "sms", so the
     * data file is "<backup dir>sms" and its count file is "<backup dir>smscount"; APK has no case
     * and returns null.
     */
    protected static String getTypeName(FileType type)
    {
        switch (type)
        {
        case CONTACTS:
            return "contacts";
        case CALLOG:
            return "callog";
        case SMS:
            return "sms";
        case MMS:
            return "mms";
        case BOOKMARKS:
            return "bookmarks";
        case PLAYLISTS:
            return "playlists";
        case EVENTS:
            return "events";
        case APP:
            return "apps";
        case ACCOUNTS:
            return "accounts";
        case BLUETOOTH:
            return "bluetooth";
        case WIFI_SETTINGS:
            return "wifisettings";
        case WALLPAPER:
            return "wallpaper";
        case LOCALE:
            return "locale";
        }
        return null;
    }

    public abstract Object fromJson(JSONObject jsonObj);

    public abstract boolean saveToFile(Object data, String destPath);

    /**
     * Size, target path and modification date are filled in only when the file exists; otherwise
     * just path and type are set.
     */
    protected static FileInfo createFileInfo(String path, FileType fileType)
    {
        File file = new File(path);

        FileInfo finf = new FileInfo();
        finf.path = path;
        finf.fileType = fileType;
        if (file.exists())
        {
            finf.fileSize = file.length();
            // Keeps only the last path segment with a leading separator, e.g.
            // "/data/backup/sms.zip" gives "/sms.zip".
            finf.targetPath = File.separator + path.substring(path.lastIndexOf(File.separator) + 1);
            finf.lastModified = DateUtils.toNormalizedDate(file.lastModified());
        }

        return finf;
    }

    /**
     * Removes anything already at the path so the next saveToFile starts fresh; a non-empty
     * directory there would not be removed by File.delete.
     */
    public final String getBackupPath(FileType fileType)
    {
        final String destinationPath = BackupDirUtils.getBackupDir(context) + getTypeName(fileType);
        final File file = new File(destinationPath);
        if (file.exists())
        {
            file.delete();
        }

        return destinationPath;
    }

    /**
     * Writes {"count":N} beside the data file, zips both into "<stem>.zip", removes the two raw
     * files and returns a FileInfo for the archive. For example, SMS with count 12 gives "sms" and
     * "smscount" holding {"count":12}, packed into "sms.zip". It returns null when cancelled, when
     * zipFiles returns true, or on any exception, which is also passed to listener.reportError.
     */
    public FileInfo packageData(ExtractListener listener, FileType fileType, final long count)
    {
        try
        {
            final String destinationPath = BackupDirUtils.getBackupDir(context) + getTypeName(fileType);
            final String countPath = BackupDirUtils.getBackupDir(context) + getTypeName(fileType) + "count";

            // If cancelled is already set, error stays false, so the cleanup below still deletes
            // the raw files before null is returned.
            boolean error = false;
            if (cancelled == false)
            {
                JSONObject dataJson = new JSONObject();
                dataJson.put("count", count);
                final File countFile = new File(countPath);
                // The old count file is removed before writing so a stale count is never zipped
                // with new data.
                if (countFile.exists())
                {
                    countFile.delete();
                }
                FileUtils.writeString(dataJson.toString(), countPath);
                error = FileUtils.zipFiles(listener, new File(destinationPath), new File(countPath), destinationPath + ".zip");
            }

            if (error == false)
            {
                BackupDirUtils.deletePath(destinationPath);
                BackupDirUtils.deletePath(countPath);
                // Cancellation is checked again after zipping, so an archive built while cancel
                // was being set is deleted.
                if (cancelled == true)
                {
                    BackupDirUtils.deletePath(destinationPath + ".zip");
                    return null;
                }
                return createFileInfo(destinationPath + ".zip", fileType);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.reportError("PackageAsFile Failed:" + fileType, e);
        }

        return null;
    }

    /**
     * Copies the backup entry into the backup directory and reads the expected item count from
     * "<stem>count". Returns 0 when cancelled, when copyFile returns true, when the count file
     * cannot be opened, or when no line parses.
     */
    private long readCount(FileInfo fInfo)
    {
        long count = 0;
        try
        {
            String backupDir = "";
            boolean error = false;
            if (cancelled == false)
            {
                backupDir = BackupDirUtils.getBackupDir(context);
                error = FileUtils.copyFile(fInfo.targetPath, backupDir);
            }
            if (error == false && cancelled == false)
            {
                final String countPath = backupDir + getTypeName(fInfo.fileType) + "count";
                FileInputStream fis = null;
                try
                {
                    fis = new FileInputStream(countPath);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }

                if (fis != null)
                {
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader reader = new BufferedReader(isr);
                    String line = "";
                    boolean done = false;
                    // Lines are read until one parses as a JSON object, and lines that fail to
                    // parse are skipped. End of file or a read error ends the loop with count
                    // still 0. A parsed object without a numeric "count" throws, and the outer
                    // catch returns 0.
                    while (!done)
                    {
                        line = null;
                        try
                        {
                            line = reader.readLine();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        if (line != null)
                        {
                            JSONObject countobj = null;
                            try
                            {
                                countobj = new JSONObject(line);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            if (countobj == null)
                            {
                                done = false;
                                continue;
                            }

                            count = countobj.getLong("count");
                        }

                        done = true;
                    }
                    // try close
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Proceeds only when readCount gives a count above 0. Each line of the data file is one JSON
     * object, which goes through fromJson, is counted by extractor.count and saved by
     * extractor.process, with progress reported per line. An exception that escapes returns false
     * without a finish callback; every other path returns true.
     */
    public Boolean restore(BaseExtractor extractor, FileInfo fInfo, ExtractListener listener)
    {
        long count = readCount(fInfo);
        if (count > 0)
        {
            listener.RestoreStarted(fInfo, count);
            try
            {
                // If cancelled is already set here, the method returns true without calling
                // RestoreFinished.
                if (cancelled == false)
                {
                    final String path = BackupDirUtils.getBackupDir(context) + getTypeName(fInfo.fileType);
                    FileInputStream fis = null;
                    try
                    {
                        fis = new FileInputStream(path);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    if (fis != null)
                    {
                        // begin is called once before the first line, ahead of any count or
                        // process call.
                        extractor.begin();
                        InputStreamReader isr = new InputStreamReader(fis);
                        BufferedReader reader = new BufferedReader(isr);
                        String line = "";
                        int counter = 0, total = 0, tCount = 0;
                        boolean done = false;
                        while (!done && cancelled == false)
                        {
                            line = null;
                            try
                            {
                                line = reader.readLine();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            if (line != null)
                            {
                                JSONObject jobj = null;
                                try
                                {
                                    jobj = new JSONObject(line);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                Object objValue = BackupHandler.this.fromJson(jobj);
                                // tCount totals what count reports and total what process saves.
                                // For example, two lines counting 5 and 7 and saving 5 and 6 give
                                // tCount 12 and total 11.
                                tCount += extractor.count(objValue);
                                counter = extractor.process(objValue);
                                total += counter;
                                listener.RestoreProgress(fInfo, counter);
                                new StringBuilder("total saved = ").append(total);
                                continue;
                            }

                            done = true;
                        }
                        // try close
                        try
                        {
                            fis.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        // The copied entry is removed once reading stops, whether or not the
                        // restore was cancelled.
                        BackupDirUtils.deletePath(fInfo.targetPath);

                        // A cancelled restore reports saved items against the count file's number;
                        // a completed one reports them against tCount, so the example above
                        // finishes as 11 of 12 with EC_NO_ERROR.
                        if (cancelled)
                        {
                            listener.RestoreFinished(fInfo, total, count, ExtractErrorCode.EC_CANCELLED_BY_USER);
                        }
                        else
                        {
                            listener.RestoreFinished(fInfo, total, tCount, ExtractErrorCode.EC_NO_ERROR);
                        }
                    }
                    else
                    {
                        listener.RestoreFinished(fInfo, 0, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            // With no count, the copied entry is still removed and the restore is reported as
            // having no data.
            BackupDirUtils.deletePath(fInfo.targetPath);
            listener.RestoreFinished(fInfo, 0, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
        }
        return true;
    }
}
