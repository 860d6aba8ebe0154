package com.mivilin.rescuesdk.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Interface reflection tool that records the last method called on a proxy of an interface.
 *
 * @param <T> the interface type to record method usage on.
 */
public class MethodRecorder<T> implements InvocationHandler {

  private T proxy;
  private Method method;

  /**
   * Instantiates a new {@link MethodRecorder}.
   *
   * @param clazz the type to record the function calls and method for.
   */
  public MethodRecorder(Class<T> clazz) {
    final Class<?>[] interfaces = new Class<?>[]{clazz};
    // Only works for interface types; Proxy.newProxyInstance rejects a class.
    this.proxy = clazz.cast(
      Proxy.newProxyInstance(
        MethodRecorder.class.getClassLoader(),
        interfaces,
        this));
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    this.method = method;
    // Returns null for every call, so calling a method that returns a primitive type throws
    // NullPointerException after the method has been recorded.
    return null;
  }

  /**
   * @return the object that can be used to call methods.
   */
  public T getProxy() {
    return this.proxy;
  }

  /**
   * Returns the last method called on this object.
   *
   * @return the method used.
   */
  public Method getLastMethod() {
    return this.method;
  }
}
