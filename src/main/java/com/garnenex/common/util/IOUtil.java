/*
 * Stream, file, string and Parcel transfers built on two buffered copy loops. Helpers close the
 * streams they open themselves in finally blocks via closeQuietly. Streams passed in by the caller
 * stay open unless the method name says AndClose or AndCloseInput. Writers close their output
 * inside the try, so a failing final flush reaches the caller, and the later quiet close changes
 * nothing.
 */
package com.garnenex.common.util;

import android.os.Parcel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class
IOUtil {

    private IOUtil(){}


    public static void
    closeQuietly(Closeable closeable)
    {
        // Null is ignored and close errors are swallowed, so in a finally block a failing close
        // cannot replace the exception already being thrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Doesn't matter! :)
            }
        }
    }


    public static long
    copy(InputStream input, OutputStream output) throws IOException
    {
        // Copies in chunks of at most 4096 bytes until read returns -1, and returns the total
        // written. The total is a long so inputs past 2 GB are counted. Neither stream is closed
        // or flushed.
        long count = 0;

        byte[] buffer = new byte[4096];

        int n;

        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }


    public static long
    copy(Reader input, Writer output) throws IOException
    {
        // Same loop for characters, so the returned count is in chars, not bytes.
        long count = 0;

        char[] buffer = new char[4096];

        int n;

        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }


    public static void
    writeFile(InputStream inputStream, File file) throws IOException
    {
        // Closing the buffered stream flushes it, which completes the file. A flush error on close
        // is thrown to the caller.
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));

        try {
            copy(inputStream, outputStream);
            outputStream.close();
        } finally {
            closeQuietly(outputStream);
        }
    }


    public static void
    writeFileAndCloseInput(InputStream inputStream, File file) throws IOException
    {
        try {
            // The input is closed even when opening or writing the file fails.
            writeFile(inputStream, file);
        } finally {
            closeQuietly(inputStream);
        }
    }


    public static void
    readFile(File file, OutputStream outputStream) throws IOException
    {
        // The caller's output stream is left open and unflushed.
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));

        try {
            copy(inputStream, outputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }


    public static void
    copy(File sourceFile, File destinationFile) throws IOException
    {
        BufferedInputStream  inputStream =  new BufferedInputStream(new FileInputStream(sourceFile));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

        try {
            copy(inputStream, outputStream);
            // The explicit close flushes the destination so a write error is thrown; the quiet
            // close in finally covers the failure path.
            outputStream.close();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }


    public static void
    move(File sourceFile, File destinationFile) throws IOException
    {
        // The source is deleted only after the copy returns, since any copy error throws first.
        copy(sourceFile, destinationFile);
        sourceFile.delete();
    }


    public static String
    readStringAndClose(InputStream inputStream) throws IOException
    {
        return readStringAndClose(inputStream, null);
    }


    public static String
    readStringAndClose(InputStream inputStream, String encoding) throws IOException
    {
        // When StringUtils.notEmpty rejects the encoding, the reader uses the platform default
        // charset. A named charset the platform doesn't support makes InputStreamReader throw
        // UnsupportedEncodingException.
        Reader reader = StringUtils.notEmpty(encoding)
            ? new InputStreamReader(inputStream, encoding)
            : new InputStreamReader(inputStream)
        ;

        return readStringAndClose(reader);
    }


    public static String
    readStringAndClose(Reader reader) throws IOException
    {
        StringWriter writer = new StringWriter();

        try {
            copy(reader, writer);
            // The string is taken before the finally block closes the reader, and closing a
            // StringWriter has no effect.
            return writer.toString();
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
        }
    }


    public static byte[]
    readFileToByteArray(File file) throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            readFile(file, outputStream);
            // Closing a ByteArrayOutputStream has no effect, so the array taken here stays
            // complete.
            return outputStream.toByteArray();
        } finally {
            closeQuietly(outputStream);
        }
    }


    public static Parcel
    readFileToParcel(File file) throws IOException
    {
        byte[] bytes = readFileToByteArray(file);
        Parcel result = null;

        // An empty file gives null instead of an empty Parcel. Otherwise the caller owns the
        // obtained Parcel and should recycle it.
        if (bytes.length > 0) {
            result = Parcel.obtain();
            result.unmarshall(bytes, 0, bytes.length);
            // Rewinds after unmarshall so reads start at the first byte.
            result.setDataPosition(0);
        }

        return result;
    }


    public static void
    writeByteArrayToFile(byte[] bytes, File file) throws IOException
    {
        writeFileAndCloseInput(new ByteArrayInputStream(bytes), file);
    }


    public static void
    writeParcelToFile(Parcel parcel, File file) throws IOException
    {
        // Writes the Parcel's raw marshalled bytes, the form readFileToParcel reads back.
        byte[] bytes = parcel.marshall();
        writeByteArrayToFile(bytes, file);
    }


    public static String
    readFileToString(File file) throws IOException
    {
        // FileReader decodes with the platform default charset.
        Reader reader = new FileReader(file);
        return readStringAndClose(reader);
    }


    public static String
    readFileToString(File file, String encoding) throws IOException
    {
        Reader reader = new InputStreamReader(new FileInputStream(file), encoding);
        return readStringAndClose(reader);
    }


    public static void
    writeStringToFile(String content, File file) throws IOException
    {
        Reader reader = new StringReader(content);
        // FileWriter replaces any existing file and encodes with the platform default charset.
        Writer writer = new FileWriter(file.getAbsolutePath());

        try {
            copy(reader, writer);
            writer.close();
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
        }
    }
}
