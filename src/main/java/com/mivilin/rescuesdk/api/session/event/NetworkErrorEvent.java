/*
 * Disconnection event for a network failure that keeps the causing exception and builds a readable
 * message from it.
 */
package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * This event indicates a network error.
 *
 * @see #getCause()
 */
public final class NetworkErrorEvent extends ConnectionErrorEvent {

  private final Exception cause;

  public NetworkErrorEvent(Session session, Exception cause) {
    super(session);
    this.cause = cause;
  }

  /**
   * Returns the error that triggered the event.
   */
  public final Exception getCause() {
    return cause;
  }

  /**
   * Combines the cause's simple class name with its message when present, e.g. an IOException with
   * message "timeout" gives "Error: IOException timeout", and without a message "Error:
   * IOException".
   */
  public final String getMessage() {
    String exceptionClassName = cause.getClass().getSimpleName();
    String exceptionMessage = cause.getMessage();

    return exceptionMessage != null
        ? String.format("Error: %s %s", exceptionClassName, exceptionMessage)
        : String.format("Error: %s", exceptionClassName);
  }
}
