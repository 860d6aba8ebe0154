/*
 * Callback through which native code hands back batches of Base64-encoded file entries.
 */
package com.jalrorio.mediamagnet;

public interface FilesReceived {
    void onFilesReceived(String[] base64Entries);
}
