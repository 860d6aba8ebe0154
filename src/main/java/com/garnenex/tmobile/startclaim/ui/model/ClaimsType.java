/*
 * Holds a Claim annotation kept only in source, absent at runtime.
 */
package com.garnenex.tmobile.startclaim.ui.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClaimsType {

    @Retention(RetentionPolicy.SOURCE)
    @interface Claim {
    }
}
