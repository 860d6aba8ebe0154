/*
 * Holds State, an annotation kept only in source and dropped by the compiler.
 */
package com.garnenex.diagnostic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Diagnostic {
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
}
