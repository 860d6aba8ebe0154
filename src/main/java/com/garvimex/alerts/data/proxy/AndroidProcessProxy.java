/*
 * Exposes hidden android.os.Process members through reflection. Integer constants are read once
 * when the class loads and fall back to built-in defaults. Four static methods are looked up in a
 * static block and later called through static wrappers. Field initializers run before the static
 * block in source order, so every constant is settled before any method lookup. The readProcFile,
 * getPids and parseProcLine wrappers turn reflection failures into a checked
 * AndroidProcessProxyException, while getUidForPid returns -1 instead.
 */
package com.garvimex.alerts.data.proxy;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Process;

import com.garnenex.common.helper.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidProcessProxy {
    /**
     * Declared ahead of the constants because static fields initialize in textual order and
     * readProcessConstant logs through this field; placed lower, it would still be null when the
     * first lookup fails.
     */
    private static final LogHelper log = new LogHelper(AndroidProcessProxy.class.getSimpleName());

    /**
     * The platform value wins when the field can be read; for example, a missing or inaccessible
     * SHELL_UID yields 2000.
     */
    public static final int SHELL_UID = readProcessConstant("SHELL_UID", 2000);
    /**
     * Fixed literals, unlike their neighbours, so they never consult the platform field.
     */
    public static final int PHONE_UID = 1001;
    public static final int SYSTEM_UID = 1000;
    public static final int LOG_UID = readProcessConstant("LOG_UID", 1007);

    public static final int WIFI_UID = readProcessConstant("WIFI_UID", 1010);
    public static final int MEDIA_UID = readProcessConstant("MEDIA_UID", 1013);
    public static final int DRM_UID = readProcessConstant("DRM_UID", 1019);
    public static final int VPN_UID = readProcessConstant("VPN_UID", 1016);
    public static final int NFC_UID = readProcessConstant("NFC_UID", 1027);
    public static final int BLUETOOTH_UID = readProcessConstant("BLUETOOTH_UID", 1002);


    /**
     * The defaults keep terminator characters in the low byte selected by this mask and put flags
     * in higher bits, so PROC_SPACE_TERM | PROC_OUT_LONG is 0x2020, and masking that with 0xff
     * gives back 32.
     */
    public static final int PROC_TERM_MASK = readProcessConstant("PROC_TERM_MASK",
            0xff);

    public static final int PROC_ZERO_TERM = readProcessConstant("PROC_ZERO_TERM",
            0);

    /**
     * The cast yields the character code of a space, 32.
     */
    public static final int PROC_SPACE_TERM = readProcessConstant("PROC_SPACE_TERM",
            (int)' ');

    public static final int PROC_TAB_TERM = readProcessConstant("PROC_TAB_TERM",
            '\t');

    public static final int PROC_COMBINE = readProcessConstant("PROC_COMBINE",
            0x100);

    public static final int PROC_PARENS = readProcessConstant("PROC_PARENS",
            0x200);

    public static final int PROC_QUOTES = readProcessConstant("PROC_QUOTES",
            0x400);

    public static final int PROC_OUT_STRING = readProcessConstant("PROC_OUT_STRING",
            0x1000);

    public static final int PROC_OUT_LONG = readProcessConstant("PROC_OUT_LONG",
            0x2000);

    public static final int PROC_OUT_FLOAT = readProcessConstant("PROC_OUT_FLOAT",
            0x4000);

    /**
     * Left null when its own lookup, or any lookup before it in the static block, throws, since
     * the block uses a single try.
     */
    private static Method readProcFileMethod = null;
    private static Method getPidsMethod = null;
    private static Method getUidForPidMethod = null;
    private static Method parseProcLineMethod = null;


    static {
        // One try covers all four lookups, so the first failure skips the rest and logs once.
        try {
            readProcFileMethod = Process.class.getMethod("readProcFile", String.class, int[].class,
                    String[].class, long[].class, float[].class);
            if (readProcFileMethod != null) {
                readProcFileMethod.setAccessible(true);
            }

            getPidsMethod = Process.class.getMethod("getPids", String.class, int[].class);
            if (getPidsMethod != null) {
                getPidsMethod.setAccessible(true);
            }

            getUidForPidMethod = Process.class.getMethod("getUidForPid", int.class);
            if (getUidForPidMethod != null) {
                getUidForPidMethod.setAccessible(true);
            }

            parseProcLineMethod = Process.class.getMethod("parseProcLine", byte[].class,
                    int.class, int.class, int[].class, String[].class, long[].class, float[].class);
            if (parseProcLineMethod != null) {
                parseProcLineMethod.setAccessible(true);
            }

        } catch (Exception e) {
            log.warn("Reflection failed:", e);
        }
    }

    private AndroidProcessProxy() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean readProcFile(String fileName, int[] format, String[] outStrings,
            long[] outLongs, float[] outFloats) throws AndroidProcessProxyException {

        try {
            // The target is static, so the receiver is null; the cast unboxes the returned
            // Boolean.
            return (boolean) readProcFileMethod.invoke(null, fileName, format, outStrings, outLongs,
                    outFloats);
        } catch (InvocationTargetException | IllegalAccessException e) {
            // Reflection access errors and exceptions thrown inside the target both arrive here,
            // wrapped with the cause kept.
            throw new AndroidProcessProxyException(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int[] getPids(String dir, int[] lastArray) throws AndroidProcessProxyException {
        try {
            return (int[]) getPidsMethod.invoke(null, dir, lastArray);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new AndroidProcessProxyException(e);
        }
    }

    public static int getUidForPid(int pid) {
        try {
            // Unlike the sibling wrappers, this one catches every exception, including one from a
            // call made while the lookup left the method null.
            return (int) getUidForPidMethod.invoke(null, pid);
        } catch (Exception e) {
            log.warn("Failed to invoke getUidForPid:", e);
            // -1 is the failure signal callers must test for, since no exception escapes.
            return -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean parseProcLine(byte[] buffer, int startIndex, int endIndex, int[] format,
            String[] outStrings, long[] outLongs, float[] outFloats) throws
            AndroidProcessProxyException {

        try {
            return (boolean) AndroidProcessProxy.parseProcLineMethod.invoke(null, buffer,
                    startIndex, endIndex, format, outStrings, outLongs, outFloats);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new AndroidProcessProxyException(e);
        }
    }

    /**
     * Reads a static int field of Process by name, reaching non-public fields through
     * setAccessible; field.get boxes the int, hence the Integer cast.
     */
    private static int readProcessConstant(String fieldName, int defaultValue) {
        Integer constant = null;
        try {
            Field field = Process.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            constant = (Integer) field.get(null);
        } catch (Exception e) {
            // Any failure, such as a missing field or a type mismatch, only logs and lets the
            // default through.
            log.warn("Failed to read the field:", e);
        }

        // constant stays null only when the read failed, so a successfully read 0 is still
        // returned.
        return constant != null ? constant : defaultValue;
    }

    /**
     * Checked, so callers of the three wrapping methods must handle reflection failure explicitly.
     */
    public static class AndroidProcessProxyException extends Exception {
        public AndroidProcessProxyException() {
        }

        public AndroidProcessProxyException(Throwable cause) {
            super(cause);
        }
    }
}
