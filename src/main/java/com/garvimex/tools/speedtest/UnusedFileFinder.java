/*
 * Declares finding the files in a list left unmodified as of a given time.
 */
package com.garvimex.tools.speedtest;

import com.garvimex.tools.data.UnusedFile;

import java.io.File;
import java.util.List;

public interface UnusedFileFinder {
    List<UnusedFile> findUnused(List<File> list, long timestamp);
}
