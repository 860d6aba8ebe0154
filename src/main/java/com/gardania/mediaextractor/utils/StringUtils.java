/*
 * Parsing helpers that give 0 instead of throwing on null, empty or malformed text, a digit check
 * that allows a leading minus, and path splitting on the last '/' or, if there is none, the last
 * '\\'.
 */
package com.gardania.mediaextractor.utils;

import android.annotation.SuppressLint;

public final class StringUtils {

    public static int parseIntSafe(String strValue) {
        if (strValue == null || strValue.equalsIgnoreCase("")) {
            return 0;
        }
        int intValue = 0;
        try {
            // Malformed text such as "12a" or an out-of-range "3000000000" is logged and gives 0,
            // so a result of 0 does not tell failure apart from "0".
            intValue = Integer.parseInt(strValue);
        } catch (Exception e) {
            Logger.error("StringUtils",
                    "Error occured while parsing as integer" + e.toString());
        }
        return intValue;
    }

    @SuppressLint("NewApi")
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }

        // A lone "-" is rejected; "-12" passes. Length is not checked, so a string that passes can
        // still overflow the parsers.
        int i = 0;
        if (str.charAt(0) == '-') {
            if (str.length() > 1) {
                i++;
            } else {
                return false;
            }
        }

        for (int len = str.length(); i < len; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static long parseLongSafe(String strValue) {
        if (strValue == null || strValue.equalsIgnoreCase("")) {
            return 0L;
        }
        long longValue = 0L;
        try {
            // Text outside the long range, such as "9223372036854775808", is logged and gives 0.
            longValue = Long.parseLong(strValue);

        } catch (Exception e) {
            Logger.error("StringUtils",
                    "Error occured while getLong" + e.toString());
        }
        return longValue;
    }

    /**
     * Returns the parent path.
     *
     * @param full_name The path or file name.
     * @return The parent's path.
     */
    public static String getParentPath(final String full_name) {
        // A null argument throws NullPointerException here.
        if (full_name.length() == 0)
            return "";

        int slash = full_name.lastIndexOf('/');
        // Backslash is used only when there is no '/' at all, so "a\\b/c" is split at the '/'.
        if (slash == -1)
            slash = full_name.lastIndexOf('\\');
        if (slash == -1)
            return "";

        // The trailing separator is kept: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/".
        return full_name.substring(0, slash + 1);
    }

    /**
     * Returns the file name or the last folder name, depending on the String.
     *
     * @param full_name The path or file name.
     * @return The last segment of the path.
     */
    public static String getFileName(final String full_name) {
        if (full_name.length() == 0)
            return "";

        int slash = full_name.lastIndexOf('/');
        if (slash == -1)
            slash = full_name.lastIndexOf('\\');
        if (slash == -1)
            return full_name;

        // A path ending in a separator gives "": "/sdcard/DCIM/" gives an empty name.
        return full_name.substring(slash + 1);
    }

    /**
     * 1024 squared, 1048576, held as a double; GIGABYTE below is 1024 cubed, 1073741824.
     */
    final static double MEGABYTE = Math.pow(1024, 2);

    final static double GIGABYTE = Math.pow(1024, 3);
}
