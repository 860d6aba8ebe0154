package com.mivilin.rescuesdk.internal;

import java.net.UnknownHostException;

/**
 * Resolves the georoute value that is sent in the DC field.
 */
public interface GeorouteResolver
{
    /**
     * Resolves the optimal georouting path for this session.
     *
     * @return The resolved value.
     */
    String resolve() throws UnknownHostException;
}
