package com.garnenex.dm.command;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateCommand;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.util.CrashReporter;

/**
 * Runs the commands a device update response carries, in the order sent. A command that fails
 * is logged and the next one still runs.
 */
public final class CommandResponseHandler extends ActionCallback {

    public CommandResponseHandler() {
    }

    @Override
    public final void applyResponse(Context context, DeviceUpdateResponse response) {
        if (response.commands == null) {
            return;
        }
        for (DeviceUpdateCommand command : response.commands) {
            try {
                CommandDelegate.execute(context, command);
            } catch (InvalidCommandException e) {
                CrashReporter.getInstance().logError("Command " + command.type + " not run", e);
            } catch (RuntimeException e) {
                CrashReporter.getInstance().logError("Command " + command.type + " failed", e);
            }
        }
    }
}
