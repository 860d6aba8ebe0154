package com.garvimex.tools.provider;

import java.io.File;
import java.util.List;

/**
 * Lists the user's files that the storage cleaner looks through for files not used lately.
 */
public interface AppSizeProvider {

    List<File> getAppFiles();
}
