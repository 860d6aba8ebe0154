/*
 * Wraps a single message string, mapped to the JSON key "message" through @JsonProperty.
 */
package com.garnenex.lean.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IntercomMessage {

  @JsonProperty("message")
  private String message;

  public IntercomMessage(final String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
