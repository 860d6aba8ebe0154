/*
 * Groups file extensions into broad categories. Each constant keeps its lowercase, dot-prefixed
 * extensions in a list, and OTHER keeps an empty one.
 */
package com.garnenex.storage.manager.junkcleaner.files;

import java.util.Arrays;
import java.util.List;

public enum FileType {
    /**
     * Extensions include the leading dot, so strings compared with them must include it too.
     */
    APK(".apk"),

    AUDIO(".m4a", //AAC
            ".flac",
            ".mp3",
            ".mid", //MIDI
            ".xmf", //MIDI
            ".mxmf", //MIDI
            ".rtttl", //MIDI
            ".imy", //MIDI
            ".ogg",
            ".wav",
            ".aif",
            ".aiff",
            ".iff",
            ".mpa",
            ".wma"),

    DOC(".doc",
            ".docx",
            ".ppt",
            ".pptx",
            ".pps",
            ".xls",
            ".xlsx",
            ".odt",
            ".odp",
            ".ods",
            ".pages",
            ".numbers",
            ".key",
            ".rtf",
            ".tex",
            ".txt"),

    PDF(".pdf"),

    PHOTO(".jpg",
            ".jpeg",
            ".gif",
            ".png",
            ".bmp",
            ".webp",
            ".tga",
            ".tif",
            ".tiff",
            ".svg"),

    VIDEO(".3gp",
            ".mp4",
            ".webm",
            ".mkv",
            ".3g2",
            ".avi",
            ".flv",
            ".m4v",
            ".mov",
            ".mpg",
            ".mpeg",
            ".rm",
            ".swf",
            ".wmv"),


    OTHER();

    /**
     * Fixed-size list from Arrays.asList, backed by the varargs array, so add or remove throws
     * UnsupportedOperationException.
     */
    public final List<String> extensions;

    FileType(String... extensions) {
        this.extensions = Arrays.asList(extensions);
    }

    ;
}
