package com.mivilin.rescuesdk.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility for checking that certain code is called from a certain method.
 */
public class CallSiteVerifier {

  private Set<String> stackFrames;

  private Class<?> targetClass;

  private String methodName;

  /**
   * Instantiates a new instance recording the current stack frames.
   */
  public CallSiteVerifier() {
    // The stack is captured once, here in the constructor, so verifyCalled checks the callers of
    // the constructor, not of verifyCalled itself.
    StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
    stackFrames = new HashSet<>();
    for (StackTraceElement e : stackElements) {
      stackFrames.add(toFrameKey(e));
    }
  }

  /**
   * Builds a stringified stack frame identifier.
   *
   * @param frame the stack frame to build from.
   * @return the frame identifier.
   */
  private String toFrameKey(StackTraceElement frame) {
    // Only class and method are kept, so overloads and line numbers cannot be told apart, and
    // repeated frames count once.
    return joinName(frame.getClassName(), frame.getMethodName());
  }

  /**
   * Builds a stringified class/method pair.
   *
   * @param classPath  the class name in runtime format.
   * @param methodName the method name.
   * @return the built identifier.
   */
  private String joinName(String classPath, String methodName) {
    return classPath + "." + methodName;
  }

  /**
   * Sets the class part of the expected frame identifier.
   *
   * @param clazz the expected class.
   * @return this object.
   */
  public CallSiteVerifier setTargetClass(Class<?> clazz) {
    this.targetClass = clazz;
    return this;
  }

  /**
   * Sets the method part of the expected frame identifier.
   *
   * @param methodName the expected method.
   * @return this object.
   */
  public CallSiteVerifier setMethodName(String methodName) {
    this.methodName = methodName;
    return this;
  }

  /**
   * Throws an exception when the configured frame is not in the stack.
   */
  public void verifyCalled() {
    // setTargetClass must be called first or this throws NullPointerException. getName gives the
    // runtime form, so nested classes appear as Outer$Inner, as in stack frames.
    String key = joinName(targetClass.getName(), methodName);
    if (!stackFrames.contains(key)) {
      // Thrown without a message when no captured frame matches.
      throw new IllegalArgumentException();
    }
  }
}
