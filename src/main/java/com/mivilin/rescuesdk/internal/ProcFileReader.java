/*
 * Template for line-oriented /proc readers. read loads the whole file named by filePath into
 * memory, then passes each line to parseLine and keeps the non-null results in file order.
 * Subclasses supply only the path and the per-line parser, and any state a parser keeps sees lines
 * in that order.
 */
package com.mivilin.rescuesdk.internal;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class ProcFileReader<T> {

    public List<T> read() throws IOException {
        List<String> lines = readLines();
        List<T> retval = new ArrayList<>();
        T entry = null;
        for (String line : lines) {
            entry = parseLine(line);
            if (entry != null) {
                retval.add(entry);
            }
        }
        return retval;
    }

    private List<String> readLines() throws IOException {
        BufferedReader reader = openReader();
        try {
            return readAllLines(reader);
        } finally {
            // Closes in finally so the file is released even when reading throws.
            reader.close();
        }
    }

    private BufferedReader openReader() throws FileNotFoundException {
        String fileName = filePath();
        // A missing file raises FileNotFoundException, an IOException that read passes on to its
        // caller.
        FileInputStream stream = new FileInputStream(fileName);
        // Decodes with the platform default charset.
        InputStreamReader reader = new InputStreamReader(stream);
        return new BufferedReader(reader);
    }

    private List<String> readAllLines(BufferedReader reader) throws IOException {
        List<String> retval = new ArrayList<String>();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            retval.add(line);
        }
        return retval;
    }

    protected abstract T parseLine(String line);

    protected abstract String filePath();
}
