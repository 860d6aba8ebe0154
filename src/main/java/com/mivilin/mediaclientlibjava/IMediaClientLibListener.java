package com.mivilin.mediaclientlibjava;

/**
 * Listener handed to the native media library through MediaClientLib.setMediaClientLibListener.
 */
public interface IMediaClientLibListener {
}
