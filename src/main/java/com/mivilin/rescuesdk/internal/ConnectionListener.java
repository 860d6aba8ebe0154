/*
 * Receives the outcome of a connect attempt: the opened transport or the failure cause.
 */
package com.mivilin.rescuesdk.internal;

public interface ConnectionListener {

    void onOpen(Transport transport);
    void onFailure(Throwable throwable);
}
