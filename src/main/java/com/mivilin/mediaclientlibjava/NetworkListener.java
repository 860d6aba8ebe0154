/*
 * Callback interface that receives each incoming media message as a String.
 */
package com.mivilin.mediaclientlibjava;

public interface NetworkListener {

    void onMediaMessage(String msg);
}
