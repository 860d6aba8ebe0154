/*
 * Protocol exception for certificate validation failures caused by a clock mismatch. It also
 * carries a regex that matches the validator's error text.
 */
package com.mivilin.rescuesdk.internal;

public class CertificateTimeMismatchException extends RescueProtocolException
{
    public static final String CERT_TIME_MISMATCH_PATTERN = "Could not validate certificate: current time.*validation time.*";

    private static final long serialVersionUID = -1372937297049497976L;

    CertificateTimeMismatchException()
    {
    }
}
