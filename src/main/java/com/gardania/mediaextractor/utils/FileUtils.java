package com.gardania.mediaextractor.utils;

import com.gardania.mediaextractor.ExtractListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File steps of packaging and restoring data files. Like the handlers that call them, these return
 * true on failure and false on success.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Appends the text as one line to the file: a data file holds one JSON document a line, one
     * for each batch saved.
     */
    public static boolean writeString(String text, String path) {
        Writer writer = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(text);
            writer.write("\n");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            close(writer);
        }
    }

    public static boolean writeFile(String text, String path) {
        return writeString(text, path);
    }

    /**
     * Puts the source into the folder destDir: a ".zip" archive is unpacked there, any other file
     * is copied there under its own name.
     */
    public static boolean copyFile(String source, String destDir) {
        File src = new File(source);
        File dir = new File(destDir);
        dir.mkdirs();
        InputStream in = null;
        try {
            if (source.toLowerCase().endsWith(".zip")) {
                ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
                in = zip;
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(dir, new File(entry.getName()).getName());
                    if (!entry.isDirectory()) {
                        copy(zip, out);
                    }
                }
            } else {
                in = new FileInputStream(src);
                copy(in, new File(dir, src.getName()));
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            close(in);
        }
    }

    /**
     * Makes the archive zipPath of the two files, each under its own name.
     */
    public static boolean zipFiles(ExtractListener listener, File first, File second, String zipPath) {
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(zipPath));
            for (File file : new File[]{first, second}) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
            return false;
        } catch (IOException e) {
            if (listener != null) {
                listener.reportError("Zipping " + zipPath + " failed", e);
            }
            return true;
        } finally {
            close(zip);
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
