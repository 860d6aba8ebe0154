package com.mivilin.rescuesdk.internal;

import java.io.File;

/**
 * Snapshot of file metadata taken at construction; later file changes are not reflected.
 */
public class FileEntry {

    public boolean directory;
    public String name, parentPath;
    public long length, lastModified;

    public FileEntry(File file) {
        directory = file.isDirectory();
        name = file.getName();
        if ( directory ) {
            if ( name.endsWith("/") ) {
                name = name.substring(0, name.length()-1);
            }
        }
        else {
            // Length is read only for files; directories keep zero.
            length = file.length();
        }
        // Keeps everything up to and including the last '/'; a path with no '/' yields an empty
        // parent.
        parentPath = file.getPath().substring(0, file.getPath().lastIndexOf('/') + 1);
        lastModified = file.lastModified();
    }

}
