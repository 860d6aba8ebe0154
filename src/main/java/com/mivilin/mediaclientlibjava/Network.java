/*
 * Declares a string-based media message channel with an inbound listener hook.
 */
package com.mivilin.mediaclientlibjava;

public interface Network {

    void sendMediaMessage(String msg);

    void setNetworkListener(NetworkListener networkListener);
}
