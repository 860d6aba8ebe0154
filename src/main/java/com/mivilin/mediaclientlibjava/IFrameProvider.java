/*
 * Supplies an IVideoFrame each time OnFrameRequested is called.
 */
package com.mivilin.mediaclientlibjava;

public interface IFrameProvider {
  IVideoFrame OnFrameRequested();
}
