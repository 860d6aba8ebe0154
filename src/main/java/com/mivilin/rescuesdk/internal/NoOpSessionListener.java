/*
 * Abstract SessionState whose disconnect, connect and updateConfig do nothing and whose
 * getEntryAction returns null; subclasses inherit these empty defaults.
 */
package com.mivilin.rescuesdk.internal;

public abstract class NoOpSessionListener implements SessionState {
    @Override
    public void disconnect() {

    }

    @Override
    public void connect(SessionConfigFactory config) {

    }

    @Override
    public void updateConfig(SessionDetails descriptor) {

    }

    @Override
    public Runnable getEntryAction() {
        return null;
    }
}
