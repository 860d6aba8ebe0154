/*
 * Leaves the validation screen, either returning a verified phone and id or cancelling.
 */
package com.garnenex.verify.validate.core;

public interface Navigator {
    void finishWithResult(String phone, String id);
    void close();
}
