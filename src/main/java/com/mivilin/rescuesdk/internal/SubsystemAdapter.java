/*
 * Disposable subsystem whose start does nothing and whose dispose just calls notifyListeners.
 */
package com.mivilin.rescuesdk.internal;

public class SubsystemAdapter extends DisposableBase implements StartableSubsystem
{
    @Override
    public void onDispose()
    {
        notifyListeners();
    }

    @Override
    public void start()
    {
    }
}
