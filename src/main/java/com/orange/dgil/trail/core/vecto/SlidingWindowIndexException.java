/*
 * Thrown when an index falls outside the window's filled range; the message names the index.
 */
package com.orange.dgil.trail.core.vecto;

import com.orange.dgil.trail.core.common.TrailException;

public class SlidingWindowIndexException extends TrailException {

    public SlidingWindowIndexException(String message) {
        super(message);
    }

}
