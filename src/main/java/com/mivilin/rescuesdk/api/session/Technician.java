package com.mivilin.rescuesdk.api.session;

/**
 * Represents a technician.
 *
 * @see ConnectedEvent
 */
public final class Technician {

  /**
   * Immutable; the name is stored as given, including null.
   */
  private final String name;

  public Technician(String name) {
    this.name = name;
  }

  /**
   * Returns the technician's name.
   *
   * @return the technician's name
   */
  public final String getName() {
    return name;
  }
}
