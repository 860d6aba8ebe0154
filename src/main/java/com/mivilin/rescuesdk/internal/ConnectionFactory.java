package com.mivilin.rescuesdk.internal;

import java.io.IOException;

public interface ConnectionFactory {

    /**
     * Opens a Connection for the given StreamConnection; throws IOException on failure.
     */
    public Connection open(StreamConnection connection) throws IOException;

}
