package com.mivilin.rescuesdk.internal;

/**
 * Progress of a file transfer: the file's id and path, whether it was canceled, the bytes sent of
 * the whole size, and the checksum of what was sent.
 */
public interface FrameListener {
  void onFrame(int id, boolean canceled, String path, long sent, long size, byte[] checksum);
}
