package com.garnenex.dm.lock.command;

import android.content.Context;

import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.dm.lock.handler.LockHandler;

/**
 * The server's LockCommand: locks the screen and shows the sent "lock_message" over the lock
 * screen, again after each restart, until an UnlockCommand comes.
 */
public class LockCommand extends AbstractCommand {

    public LockCommand() {
    }

    @Override
    public final void execute(Context context) throws InvalidCommandException {
        // Locking the screen needs an active device admin, as wiping does.
        if (!new DeviceAdminControllerImpl(context).isAdminActive()) {
            throw new InvalidCommandException("Device Admin not enabled, cannot lock");
        }
        LockHandler.LockHandlerFactory.build(context).lock(getExtra("lock_message"));
    }
}
