package com.mivilin.rescuesdk.internal;

public class InvocationDescriber {

    /**
     * input must be non-null.
     */
    public static String describeInvocation(Object input, String methodName) {
        return String.format("Method (%s) invoked on %s", methodName, input.toString());
    }

}
