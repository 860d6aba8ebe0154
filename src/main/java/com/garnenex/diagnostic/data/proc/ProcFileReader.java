/*
 * Base class for readers of kernel proc files. A subclass supplies the path through getPath, and
 * readContents loads the whole file as a UTF-8 string for the subclass to parse into its result
 * type C.
 */
package com.garnenex.diagnostic.data.proc;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.common.util.IOUtil;

import java.io.File;
import java.util.regex.Pattern;

public abstract class ProcFileReader<C> {
    protected static final LogHelper log = new LogHelper(ProcFileReader.class.getSimpleName());
    protected static final Pattern spacePattern = Pattern.compile(" +");

    protected final String readContents() {
        return readFile(new File(getPath()));
    }

    private static String readFile(File readFile) {
        String contents = null;
        // A missing file and a failed read both leave the result null, and the failure is also
        // logged, so callers must check for null before parsing.
        if(readFile != null && readFile.exists()) {
            try {
                contents = IOUtil.readFileToString(readFile, "UTF-8");
            } catch (Exception e) {
                ErrorLogger.getInstance().logError("Failed reading proc file:", e);
            }
        }

        return contents;
    }

    protected abstract String getPath();
}
