/*
 * Creates each session from a fresh Guice child injector. The child injector is built from the
 * stored modules over the parent injector, and the Session binding is looked up in it. Bindings
 * declared in those modules are therefore resolved anew for every session, while parent bindings
 * are shared. The time taken is logged at debug level.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.mivilin.rescuesdk.api.session.Session;

import org.slf4j.Logger;

public class ChildInjectorSessionProvider
implements SessionProvider {
  private final Logger logger = InternalLoggerFactory.getLogger(getClass());
  Module[] modules;
  Injector injector;

  @Inject
  public ChildInjectorSessionProvider(Module[] modules, Injector injector) {
    this.modules = modules;
    this.injector = injector;
  }

  @Override
  public RescueSession createSession() {
      long start = System.currentTimeMillis();
    // Called once per createSession, so repeated calls never share child-scoped instances.
    Injector child = injector.createChildInjector(modules);
    // The Session binding in the child modules must resolve to a RescueSession, or this cast
    // throws ClassCastException.
    RescueSession session = (RescueSession) child.getInstance(Session.class);
    long end = System.currentTimeMillis();
      logger.debug("Session creation took " + (end-start) + " milliseconds");
    return session;
  }



}
