package com.mivilin.rescuesdk.internal;

/**
 * This class allows the blocking and unblocking of threads.
 * When gate is closed the thread calling block() will block else it won't.
 */
public interface Gate {

  /**
   * Opens the gate.
   */
  public void open();


  /**
   * Blocks the calling thread if gate is closed.
   */
  void block();

  /**
   * Blocks the calling thread if gate is closed for the specified time.
   *
   * @param timeOut the timeOut in milliseconds
   * @return true if the condition changed to open
   */
  boolean blockFor(long timeOut);

  /**
   * Closes the gate.
   */
  void close();
}
