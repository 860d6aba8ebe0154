/*
 * Declares a generic yes-or-no check through isMet.
 */
package com.garvimex.base.util;

public interface Condition<T> {
    boolean isMet();
}
