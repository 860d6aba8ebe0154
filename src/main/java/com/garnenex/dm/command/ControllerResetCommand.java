package com.garnenex.dm.command;

import android.content.Context;

import com.garnenex.base.controller.AppInitializer;

/**
 * The server's DeactivateCommand: the device was removed from its account, so the app runs the
 * same cleanup as a local deactivation (stored data, device admin, caches) and ends its process.
 */
public final class ControllerResetCommand extends AbstractCommand {

    public ControllerResetCommand() {
    }

    @Override
    public final void execute(Context context) {
        AppInitializer.create(context.getApplicationContext()).runAll();
    }
}
