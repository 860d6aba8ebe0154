/*
 * Base for readers of /proc files: each subclass supplies getPath, and readContent reads that file
 * whole as UTF-8 text. A missing file gives null, and so does a read failure after it is reported
 * to BugTracker, so callers check the text before parsing it.
 */
package com.garvimex.diagnostic.data.procstats;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.IOUtil;

import java.io.File;
import java.util.regex.Pattern;

public abstract class ProcReader<C> {

    protected static final LogHelper log = new LogHelper(ProcReader.class.getSimpleName());
    /**
     * Matches runs of spaces, so splitting proc text yields no empty tokens between columns.
     */
    protected static final Pattern spacePattern = Pattern.compile(" +");

    protected File getFile() {
        return new File(getPath());
    }

    protected final String readContent() {
        return readFile(getFile());
    }

    static String readFile(File file) {
        String content = null;
        if (file != null && file.exists()) {
            try {
                content = IOUtil.readFileToString(file, "UTF-8");
            } catch (Exception e) {
                BugTracker.report("Failed reading proc file:", e);
            }
        }
        return content;
    }

    protected abstract String getPath();
}
