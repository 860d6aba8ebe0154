/*
 * Decides whether the device appears rooted by running four checks in turn and stopping at the
 * first positive. It looks for an installed package from a fixed list, an su file in any PATH
 * directory, a getprop ro.secure output containing 0, and a /system entry mounted read-write in
 * the mount output. The last two checks spawn shell processes, which are destroyed and their
 * readers closed on every path. I/O errors are sent to BugTracker instead of being thrown.
 */
package com.garvimex.base.util;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class RootDetector {

    private final static ArrayList<String> superUserPackages;
    private static final LogHelper logger = new LogHelper(RootDetector.class);

    static {
        // Double-brace initialization fills the list through an anonymous ArrayList subclass at
        // class load.
        superUserPackages = new ArrayList<String>() {
            {
                add("com.noshufou.android.su");
                add("com.z4mod.z4root");
                add("com.cyanogenmod.cmparts");
            }
        };
    }

    protected Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    private static boolean hasSuBinary(String rootFileName) {
        // The PATH environment variable is split on colons, so a PATH of /sbin:/system/bin checks
        // /sbin/su and then /system/bin/su.
        String paths = StringUtils.convertNullToString(System.getenv()
            .get("PATH"));
        String[] directories = paths.split(":");
        boolean exists = false;

        // A blank name skips the search and reports false.
        if (!rootFileName.trim().equals("")) {
            for (int i = 0, len = directories.length; i < len; i++) {
                String path = directories[i] + "/" + rootFileName;
                File file = new File(path);
                // A failure probing one path is reported, and the loop moves on to the next
                // directory.
                try {
                    if (file.exists()) {
                        logger.info("su binary: true");
                        return true;
                    }
                } catch (Exception e) {
                    BugTracker.report("Error attempting to read: " + file.getAbsolutePath(), e);
                }
            }
        }
        logger.info("su binary: false");
        return exists;
    }


    private static boolean checkRoSecure() {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime()
                    .exec("getprop ro.secure");
            if (process != null) {
                reader = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
                // Only the first line of the output is inspected
                String readTxt = reader.readLine();
                // A first line containing the character 0 counts as rooted; a null line, from
                // empty output, does not.
                if (readTxt != null && readTxt.contains("0")) {
                    logger.info("ro.secure: true");
                    return true;
                }
            }
        } catch (IOException ioEx) {
            BugTracker.report("Error attempting to read:", ioEx);
            logger.info("ro.secure: false");
            return false;
        } finally {
            // Runs after every return above, so the process and reader are released even on the
            // early true.
            if (process != null) {
                process.destroy();
            }
            closeQuietly(reader);
        }
        logger.info("ro.secure: false");
        return false;
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                BugTracker.report(e);
            }
        }
    }

    private static boolean checkSystemMountedRw() {
        boolean isMountMounted = false;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime()
                    .exec("mount");
            if (process != null) {
                reader = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
            }
            String readTxt;
            while (true) {
                // If no reader was created, the loop ends at once and the result stays false.
                if (reader == null) {
                    break;
                }
                readTxt = reader.readLine();
                if (readTxt != null) {
                    String currentLineLowercase = readTxt.toLowerCase(Locale.US);
                    // Spaces on both sides match the /system mount point only, not paths such as
                    // /system/vendor.
                    if (currentLineLowercase.contains(" /system ")) {
                        // Tokens are scanned for a read-write option. A line such as /dev/block/x
                        // /system ext4 rw,seclabel 0 0 matches on rw,seclabel, and the form on
                        // /system type ext4 (rw,relatime) matches on (rw,relatime).
                        String[] split = readTxt.split("\\s+");
                        for (String info : split) {
                            if (info.toLowerCase(Locale.US).startsWith("rw,")) {
                                isMountMounted = true;
                                logger.info("rw /system: true");
                                break;
                            }
                            if (info.toLowerCase(Locale.US).startsWith("(rw")) {
                                isMountMounted = true;
                                logger.info("rw /system: true");
                                break;
                            }
                        }
                        // Leaves the outer read loop once the first read-write /system line is
                        // found.
                        if (isMountMounted) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            BugTracker.report(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            closeQuietly(reader);
        }

        if (!isMountMounted) {
            logger.info("rw /system: false");
        }
        return isMountMounted;

    }

    public final boolean isRooted() {
        boolean isSuperUserPackageInstalled = false;
        for (String packageName : superUserPackages) {
            // A new InstalledPackageLookup is made for each package name, and a present result for
            // any of them makes the device count as rooted.
            if (new InstalledPackageLookup(context).findPackage(packageName, 0).hasValue()) {
                isSuperUserPackageInstalled = true;
                logger.info("SuperUser package: true");
                break;
            }
        }
        if (isSuperUserPackageInstalled) {
            return true;
        }
        if (!isSuperUserPackageInstalled) {
            logger.info("SuperUser package: false");
        }

        // The remaining checks run only while earlier ones are negative, so the shell commands are
        // spawned only when no listed package and no su file was found.
        if (hasSuBinary("su")) {
            return true;
        }

        if (checkRoSecure()) {
            return true;
        }

        if (checkSystemMountedRw()) {
            return true;
        }

        return false;
    }

}
