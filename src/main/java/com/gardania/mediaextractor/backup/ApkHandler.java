/*
 * Restores an APK backup entry. restore copies the backed-up file into an emptied "Apk/" folder
 * next to it, hands that folder to the extractor, and reports start and finish through the
 * listener. fromJson always returns null and saveToFile always returns false, so the base class's
 * line-by-line JSON restore is not used.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;

import com.jalrorio.magnetbasics.FileInfo;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.document.BaseExtractor;
import com.gardania.mediaextractor.utils.FileUtils;

import com.gardania.mediaextractor.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

public final class ApkHandler extends BackupHandler
{

    public ApkHandler(Context context)
    {
        super(context);
    }

    @Override
    public Object fromJson(JSONObject jsonObj)
    {
        return null;
    }

    @Override
    public boolean saveToFile(Object data, String destPath)
    {
        return false;
    }

    @Override
    public Boolean restore(BaseExtractor extractor, FileInfo fInfo, ExtractListener listener)
    {
        // Start is reported with a count of 0 because the number of items is only known once the
        // extractor has run.
        listener.RestoreStarted(fInfo, 0);
        // A path containing "MobileMagnet" gets the same no-data code as a missing file, and both
        // cases return false.
        if (fInfo.targetPath.contains("MobileMagnet"))
        {
            listener.RestoreFinished(fInfo, 0, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
            return false;
        }
        if ((new File(fInfo.targetPath)).exists() == false)
        {
            listener.RestoreFinished(fInfo, 0, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
            return false;
        }
        final String backupdir = StringUtils.getParentPath(fInfo.targetPath) + "Apk/";
        deleteRecursively(new File(backupdir));
        FileUtils.copyFile(fInfo.targetPath, backupdir);
        final int con = extractor.process((Object) backupdir);

        // Only a return of exactly 1 from process is success, reported as one of one item; any
        // other value is a general failure.
        if (con == 1)
        {
            listener.RestoreFinished(fInfo, 1, 1, ExtractErrorCode.EC_SUCCESS);
            return true;
        }
        else
        {
            listener.RestoreFinished(fInfo, 0, 0, ExtractErrorCode.EC_GENERAL_FAILURE);
            return false;
        }

    }

    private static void deleteRecursively(File file)
    {
        // Children go before their parent because File.delete does not remove a non-empty
        // directory; a null listFiles result counts as no children, and failed deletes are
        // ignored.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null)
        {
            for (File child : children)
            {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

}
