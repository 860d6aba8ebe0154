/*
 * Receives log messages as plain strings at four severity levels.
 */
package com.mivilin.mediaclientlibjava;

public interface ILoggerListener {
  void OnDebug(String s);
  void OnInfo(String s);
  void OnWarn(String s);
  void OnError(String s);
}
