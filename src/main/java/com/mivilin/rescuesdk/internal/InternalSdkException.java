/*
 * Protocol exception for internal SDK failures; its constructor is package-private.
 */
package com.mivilin.rescuesdk.internal;

public class InternalSdkException extends RescueProtocolException
{
    private static final long serialVersionUID = 6681618023963236224L;

    InternalSdkException()
    {
    }

}
