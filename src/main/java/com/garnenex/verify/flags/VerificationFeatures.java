/*
 * Read-only switches that tell verification screens which SMS verification flows are turned on.
 */
package com.garnenex.verify.flags;

public interface VerificationFeatures {

    boolean isSmsVerificationEnabled();

    boolean isRegistrationVerificationEnabled();

    boolean isUpdateVerificationEnabled();

    boolean isNativeClaimsVerificationEnabled();

}
