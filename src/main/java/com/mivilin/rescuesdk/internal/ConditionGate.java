/*
 * Implements the gate by delegating every call to one Android ConditionVariable, so threads in
 * block wait until another thread calls open.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

/**
 * Uses condition to control gate.
 */
public class ConditionGate implements Gate {

  /**
   * A ConditionVariable built with no argument starts closed.
   */
  ConditionVariable condition = new ConditionVariable();

  /**
   * {@inheritDoc}
   */
  @Override
  public void open() {
    condition.open();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void block() {
    condition.block();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean blockFor(long timeOut) {
    // Returns false if the timeout passes while the gate stays closed.
    return condition.block(timeOut);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    condition.close();
  }
}
