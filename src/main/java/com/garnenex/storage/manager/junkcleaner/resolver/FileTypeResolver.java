package com.garnenex.storage.manager.junkcleaner.resolver;

import com.garnenex.storage.manager.junkcleaner.files.FileType;

/**
 * File type resolver which returns the type of a file based on the given file path.
 */
public interface FileTypeResolver {
    /**
     * Returns the type of the file which is located at the given file path.
     *
     * @param filePath The file path
     * @return The file type
     * @throws IllegalArgumentException if the given file path is null or empty
     */
    FileType getFileType(String filePath);
}
