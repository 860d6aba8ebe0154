package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ResponseWriter implements PacketWriter {


    private final Connection connection;

    public ResponseWriter(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void write(ResponseWritable response) throws IOException {
        // Flushing right after the write makes the response leave at once instead of waiting in
        // the writer's buffer.
        OutputStreamWriter writer = this.connection.getWriter();
        response.writeTo(writer);
        writer.flush();
    }
}
