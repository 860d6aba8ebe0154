/*
 * Two callbacks, one for accepting and one for declining the EULA.
 */
package com.mivilin.rescuesdk.internal;

public interface EulaListener {
    void onAccepted();

    void onDeclined();
}
