/*
 * Delivers events to subscriber objects that are added and later removed.
 */
package com.mivilin.rescuesdk.api.eventbus;

import com.mivilin.rescuesdk.api.event.Event;

public interface EventDispatcher {
  void dispatch(Event event);

  void add(Object subscriber);

  void remove(Object subscriber);
}
