// Stand-in for com.orange.dgil.trail.core.common.TrailException, part of Orange's trail library
// that is not checked in and that no registry serves: the unchecked base of the library's errors.
package com.orange.dgil.trail.core.common;

public class TrailException extends RuntimeException {

    public TrailException(String message) {
        super(message);
    }
}
