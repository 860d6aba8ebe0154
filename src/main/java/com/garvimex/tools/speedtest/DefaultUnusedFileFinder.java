/*
 * Keeps the files whose last change is at least two weeks before the given timestamp, and returns
 * them in a read-only list with their path, modification time and size.
 */
package com.garvimex.tools.speedtest;

import com.garvimex.tools.data.UnusedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation for finding unused files from file list
 */
public final class DefaultUnusedFileFinder implements UnusedFileFinder {

    /**
     * 2 × 7 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, which still fits in an int.
     */
    private static final long TWO_WEEKS_IN_MILLIS = 2 * 7 * 24 * 60 * 60 * 1000;

    @Override
    public List<UnusedFile> findUnused(List<File> list, long timestamp) {
        if (list == null) {
            return Collections.emptyList();
        }

        List<UnusedFile> unusedFiles = new ArrayList<>(list.size());

        for (File file : list) {
            // File.lastModified returns 0 for a missing file, so such a file passes this test for
            // any present-day timestamp.
            if (timestamp - file.lastModified() >= TWO_WEEKS_IN_MILLIS) {
                unusedFiles.add(new UnusedFile(
                                file.getAbsolutePath(),
                                file.lastModified(),
                                file.length()
                        )
                );
            }
        }

        return Collections.unmodifiableList(unusedFiles);
    }
}
