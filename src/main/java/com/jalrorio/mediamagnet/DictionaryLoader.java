/*
 * Fetches a key=value dictionary file from the cloud folder set by setBasePath and loads it into
 * an in-memory map. load downloads the file into a Cache folder under the directory from
 * BackupDirUtils.getBaseDir on a worker thread, parses it there and deletes the local copy, while
 * the caller blocks until the worker releases a semaphore. setBasePath must be called first,
 * otherwise load returns false at once.
 */
package com.jalrorio.mediamagnet;

import android.content.Context;

import com.gardania.mediaextractor.utils.BackupDirUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class DictionaryLoader {
    private Map<String, String> entries = new HashMap();
    /**
     * Reset at each load and set only after a complete parse, so it doubles as load's return
     * value.
     */
    private boolean loaded = false;
    private Context context;
    private String basePath;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    public synchronized boolean load() {
        loaded = false;
        if (basePath == null) {
            return false;
        }
        File cacheFolder = new File(BackupDirUtils.getBaseDir(context), "Cache");
        cacheFolder.mkdirs();
        final String dataPath = new File(cacheFolder, "data.ini").getAbsolutePath();

        final MagnetFileInfo info = new MagnetFileInfo();
        info.path = basePath + "/Dictionary/data.ini";
        info.targetPath = dataPath;

        // Taking the only permit here makes the second acquire below block until the worker
        // releases it.
        Semaphore waitObject = new Semaphore(1);
        try {
            waitObject.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        final Semaphore lock = waitObject;
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                MediaMagnet.GetMediaMagnet().DownloadFileNoCallbacks(info);
                // Download errors are not checked; if no local file exists afterwards, loaded
                // simply stays false.
                File file = new File(dataPath);
                try {
                    if (file.exists()) {
                        FileReader fileReader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        entries.clear();
                        String line;
                        while((line = bufferedReader.readLine()) != null) {
                            // Only the first two '=' separated parts are used, so "a=b=c" stores a
                            // to b, and "a=" splits to one part and is skipped.
                            String[] parts = line.split("=");
                            if (parts.length >= 2) {
                                entries.put(parts[0], parts[1]);
                            }
                        }
                        bufferedReader.close();
                        file.delete();
                        loaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // let the waiting caller go on even though loading failed
                    lock.release();
                    return;
                }
                lock.release();
            }
        };

        Thread thread = new Thread(runnableCode);
        thread.start();

        try {
            waitObject.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        waitObject.release();
        if (loaded) {
            return true;
        }
        return false;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
