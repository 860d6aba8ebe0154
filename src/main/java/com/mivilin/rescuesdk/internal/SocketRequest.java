/*
 * Fields a SocketRequestDispatcher uses to open and announce one outgoing socket.
 */
package com.mivilin.rescuesdk.internal;

public class SocketRequest
{
    public String clientToken;
    public String hostName;
    public String hostTarget;
    public boolean secure;
}
