/*
 * The input is wrapped once, at construction. Every getSession caller therefore shares the same
 * LineReader and its position in the stream, so a line consumed by one caller is not seen by the
 * next. close shuts the output first and then the socket.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Adapts a StreamConnection to Connection: one shared line reader over the input, and the raw output
 * stream.
 */
public class SocketConnectionImpl implements Connection
{
    private final LineReader reader;
    private final OutputStream output;
    private final StreamConnection socket;

    public SocketConnectionImpl(StreamConnection socket) throws IOException
    {
        this.reader = new LineReader(socket.getInputStream());
        this.output = socket.getOutputStream();
        this.socket = socket;
    }

    @Override
    public LineReader getSession()
    {
        return reader;
    }

    @Override
    public OutputStreamWriter getWriter()
    {
        // Each call wraps the same stream in a new writer, so text written through it is only sent
        // once that writer is flushed.
        return new OutputStreamWriter(output);
    }

    @Override
    public OutputStream getStream()
    {
        return output;
    }

    @Override
    public void close()
    {
        // The two closes are tried separately with their failures ignored, so a failing output
        // close still lets the socket close.
        try
        {
            output.close();
        }
        catch (IOException e)
        {
            //ignore
        }

        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            //ignore
        }
    }

    @Override
    public void write(String data)
    {
        socket.setName(data);
    }
}
