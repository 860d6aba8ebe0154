package com.jalrorio.magnetbasics;

import android.util.Base64;

import java.util.Date;

/**
 * A file to back up or restore: where it is on the device (path, or accessblePath where it can be
 * read from), where it goes (targetPath), its size, date and content type.
 */
public class FileInfo {

    /**
     * Content types. The numbers match HLMobileMagnetPlugin.HLFileType, which is mapped onto this
     * type through fromInt.
     */
    public enum FileType {
        UNKNOWN(0),
        MUSIC(1),
        PHOTO(2),
        VIDEO(3),
        DOCUMENT(4),
        CONTACTS(5),
        EVENTS(6),
        SMS(7),
        MMS(8),
        CALLOG(9),
        PLAYLISTS(10),
        BOOKMARKS(11),
        WALLPAPER(12),
        APK(13),
        ACCOUNTS(14),
        BLUETOOTH(15),
        WIFI_SETTINGS(21),
        LOCALE(22),
        APP(23),
        OTHER(999);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any number not listed gives UNKNOWN.
         */
        public static FileType fromInt(int i) {
            for (FileType type : values()) {
                if (type.value == i) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public String path = "";
    public String targetPath = "";
    public String accessblePath = "";
    public String fileId = "";
    public String albumName = "";
    public long fileSize = 0;
    public Date lastModified = new Date(0);
    public FileType fileType = FileType.UNKNOWN;

    public FileInfo() {
    }

    /**
     * The record handed to the cloud library: path, targetPath, accessblePath, fileSize,
     * lastModified (ms), the FileType number and fileId, joined by MagnetConstants.SEPARATOR, then
     * Base64 encoded (UTF-8, no line breaks).
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(path == null ? "" : path).append(MagnetConstants.SEPARATOR);
        sb.append(targetPath == null ? "" : targetPath).append(MagnetConstants.SEPARATOR);
        sb.append(accessblePath == null ? "" : accessblePath).append(MagnetConstants.SEPARATOR);
        sb.append(fileSize).append(MagnetConstants.SEPARATOR);
        sb.append(lastModified == null ? 0 : lastModified.getTime()).append(MagnetConstants.SEPARATOR);
        sb.append(fileType == null ? FileType.UNKNOWN.getValue() : fileType.getValue()).append(MagnetConstants.SEPARATOR);
        sb.append(fileId == null ? "" : fileId);
        try {
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            return Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
        }
    }
}
