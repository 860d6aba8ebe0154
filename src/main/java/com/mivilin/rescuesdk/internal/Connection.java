/*
 * Contract for one open link: line reading through getSession, writing of message text, raw writer
 * and stream access, and closing.
 */
package com.mivilin.rescuesdk.internal;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

public interface Connection {

    LineReader getSession();

    void write(String message);

    OutputStreamWriter getWriter();

    OutputStream getStream();

    void close();
}
