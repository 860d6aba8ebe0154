package com.mivilin.rescuesdk.internal;

/**
 * Base of the session filters that wait on the user of this device; SessionFilterChain orders them,
 * like ConnectionApprovalGate, after the others.
 */
public abstract class LocalSession implements SessionFilter<SessionDetails> {
}
