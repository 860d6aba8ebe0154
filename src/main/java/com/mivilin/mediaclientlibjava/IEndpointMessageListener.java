/*
 * Callback for a message from a named endpoint, given as the endpoint and the message text.
 */
package com.mivilin.mediaclientlibjava;

public interface IEndpointMessageListener {
  void OnEndpointMessage(String endpoint, String message);
}
