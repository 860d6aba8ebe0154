package com.garnenex.dm.lock.command;

import android.content.Context;

import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.lock.handler.LockHandler;

/**
 * The server's UnlockCommand: the remote lock ends and the device shows its own lock screen, where
 * the user unlocks it as usual.
 */
public class ShowLockScreenCommand extends AbstractCommand {

    public ShowLockScreenCommand() {
    }

    @Override
    public final void execute(Context context) {
        LockHandler.LockHandlerFactory.build(context).release();
    }
}
