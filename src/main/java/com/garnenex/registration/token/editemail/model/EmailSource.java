/*
 * Contract for reading and replacing the email being edited.
 */
package com.garnenex.registration.token.editemail.model;

public interface EmailSource {
  String getEmail();

  void setEmail(String email);}
