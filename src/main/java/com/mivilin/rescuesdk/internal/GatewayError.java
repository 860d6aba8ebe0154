package com.mivilin.rescuesdk.internal;

/**
 * Kinds of failure a gateway connection can report.
 */
public enum GatewayError {

	InvalidGatewayAddress, InvalidCertificate, GatewayFull, LoginError, DBError
}
