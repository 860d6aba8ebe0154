/*
 * Single-method source of the SessionFeatures used to configure a session.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.SessionFeatures;

public interface SessionFeaturesSupplier {
    SessionFeatures getFeatures();
}
