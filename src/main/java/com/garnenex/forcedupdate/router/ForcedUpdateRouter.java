/*
 * Navigation actions the presenter triggers: closing the current screen or opening the store.
 */
package com.garnenex.forcedupdate.router;

public interface ForcedUpdateRouter {

    void finish();

    void openStore();
}
