package com.mivilin.rescuesdk.internal;

import java.io.IOException;

public interface ConnectionFactory {

    /**
     * Opens a Connection for the given Connection2; throws IOException on failure.
     */
    public Connection open(Connection2 connection) throws IOException;

}
