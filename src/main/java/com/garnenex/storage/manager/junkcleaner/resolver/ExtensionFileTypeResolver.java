package com.garnenex.storage.manager.junkcleaner.resolver;

import com.garnenex.storage.manager.junkcleaner.files.FileType;

import java.util.Locale;

/**
 * FileTypeResolver implementation which relies on the file extension to determine the type of a file.
 */
public final class ExtensionFileTypeResolver implements FileTypeResolver {
    @Override
    public final FileType getFileType(String filePath) {
        // We may not throw an exception if the given filePath is valid and just can not be associated with a specific type
        if (filePath == null || filePath.trim().isEmpty()) {
            throw new IllegalArgumentException("Given file path must not be empty");
        }

        // We work case-insensitive
        String temp = filePath.toLowerCase(Locale.getDefault());

        // The extension starts at the last dot, so "song.backup.mp3" yields ".mp3".
        int extensionStartIndex = temp.lastIndexOf('.');
        if (extensionStartIndex == -1) {
            // No extension could be found
            return FileType.OTHER;
        }

        // Get only the extension, e.g. .mp3
        temp = temp.substring(extensionStartIndex);

        // Try to find a matching file type by the extension
        for (FileType fileType : FileType.values()) {
            // Extensions are compared with their leading dot and in lower case, so FileType
            // entries must be stored as e.g. ".mp3".
            if (fileType.extensions.contains(temp)) {
                // This extension matches the file type
                return fileType;
            }
        }

        // Any path with a dot whose suffix no type claims ends up here rather than throwing.
        return FileType.OTHER;
    }
}
