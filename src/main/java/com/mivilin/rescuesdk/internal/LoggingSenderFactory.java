/*
 * Builds a StringHandler proxy that accepts any call, logs the invoked method name at trace level
 * and returns null.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;

public class LoggingSenderFactory {
  private final Logger logger = InternalLoggerFactory.getLogger(getClass());

  public StringHandler createSender() {
    return (StringHandler)Proxy.newProxyInstance(
      StringHandler.class.getClassLoader(),
      new Class[] { StringHandler.class },
      new com.google.common.reflect.AbstractInvocationHandler() {
          // AbstractInvocationHandler handles equals, hashCode and toString itself, so only
          // interface methods reach this body.
          @Override protected Object handleInvocation(Object proxy, Method method, Object[] args) throws Throwable {
            logger.trace(String.format("%s invoked on LoggerMediaMessageSender", method.getName()));

            return null;
          }
        });
  }
}
