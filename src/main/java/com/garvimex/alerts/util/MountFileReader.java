/*
 * Finds secondary storage directories once, at class load, by scanning the lines of /proc/mounts.
 * A line qualifies when its lowercase form contains "/dev/block/vold" or "ext", and also contains
 * "storage", "sd" and "vfat". The first space-separated token in that line containing "/storage/"
 * becomes a File in the set. The singleton hands out copies of that set as arrays.
 */
package com.garvimex.alerts.util;

import com.garnenex.common.util.BugTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;

public class MountFileReader {

    /**
     * A set, so a directory that appears on several mount lines is kept once.
     */
    private static HashSet<File> secondaryDirs = new HashSet<>();
    private static MountFileReader instance = new MountFileReader();

    static {
        // Static initialisers run in textual order, so the set above exists before loading fills
        // it.
        loadSecondaryDirs();
    }

    public static MountFileReader getInstance() {
        return instance;
    }

    public File[] getSecondaryDirs() {
        // Returns a new array on each call. It is empty when nothing matched or the mount file
        // could not be opened.
        return secondaryDirs.toArray(new File[secondaryDirs.size()]);
    }

    private static void loadSecondaryDirs() {
        Scanner in = null;

        try {
            in = new Scanner(new InputStreamReader(new FileInputStream("/proc/mounts")));

            String line;
            while (in.hasNext()) {
                line = in.nextLine();
                String lowerCaseLine = line.toLowerCase(Locale.US);

                // For example, "/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0" passes every
                // check and yields /storage/sdcard1.
                boolean containsValidMatchPhrase =
                        (lowerCaseLine.contains("/dev/block/vold") || lowerCaseLine.contains("ext"));

                if (containsValidMatchPhrase &&
                        lowerCaseLine.contains("storage") &&
                        lowerCaseLine.contains("sd") &&
                        lowerCaseLine.contains("vfat")) {
                    try {
                        File dir = parseStorageDir(line);
                        secondaryDirs.add(dir);
                    } catch (Exception e) {
                        // A line that fails to parse is reported, and scanning continues with the
                        // next line.
                        BugTracker.report("Unable to parse sdcard line: " + line, e);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // The failure is reported and the set stays empty.
            BugTracker.report("Unable to find mount file /proc/mounts", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private static File parseStorageDir(String line) {
        // Splits on single spaces only, so a tab-separated line comes back as one token.
        for (String token : line.split(" ")) {
            if (token.contains("/storage/")) {
                return new File(token);
            }
        }

        return null;
    }
}
