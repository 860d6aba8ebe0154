package com.garvimex.tools.provider;

import com.garvimex.alerts.data.model.EnvironmentWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of the shared (external) storage. Hidden files and folders are left out, and so
 * is the Android folder, where apps keep their own data.
 */
public final class EnvironmentAppSizeProvider implements AppSizeProvider {

    private final EnvironmentWrapper environment;

    public EnvironmentAppSizeProvider(EnvironmentWrapper environment) {
        this.environment = environment;
    }

    @Override
    public List<File> getAppFiles() {
        List<File> files = new ArrayList<>();
        File root = environment.getExternalStorageDir();
        if (root != null) {
            File[] children = root.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!child.getName().equals("Android")) {
                        collect(child, files);
                    }
                }
            }
        }
        return files;
    }

    private static void collect(File file, List<File> files) {
        if (file.getName().startsWith(".")) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, files);
                }
            }
        } else if (file.isFile()) {
            files.add(file);
        }
    }
}
