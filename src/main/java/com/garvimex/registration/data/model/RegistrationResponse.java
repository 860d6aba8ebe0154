/*
 * Plain data holder for a registration reply, carrying a group and an API key.
 */
package com.garvimex.registration.data.model;

public class RegistrationResponse {
  public String group;
  public String apiKey;
}
