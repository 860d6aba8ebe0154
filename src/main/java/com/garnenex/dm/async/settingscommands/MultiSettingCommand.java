/*
 * Confirms and applies a batch of setting changes in one prompt. The factory builds the base
 * command from the bundle and fills the command list from the extras parser. The confirmation HTML
 * lists one bullet per command, and on approval each command runs in list order.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.base.util.ExtrasParser;
import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.command.InvalidCommandException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class MultiSettingCommand extends ConfirmableSettingCommand {

    List<AbstractSettingCommand> commands;

    private static LogHelper LOGGER;

    private MultiSettingCommand(final Context context, final Bundle extras, final LogHelper logger) throws InvalidCommandException, JSONException {
        super(context, extras, logger);
        LOGGER = logger;
        this.commands = new ArrayList<>();
    }

    /**
     * parseCommands takes no bundle argument, so the parser passed in must already hold the
     * command data for this bundle.
     */
    public static MultiSettingCommand create(final Context context, final Bundle extras, final LogHelper logger, final ExtrasParser extrasParser) throws InvalidCommandException, JSONException {
        MultiSettingCommand multiSettingCommand = new MultiSettingCommand(context, extras, logger);
        if (!extras.containsKey("extras")) {
            throw new InvalidCommandException();
        }
        multiSettingCommand.csrName = StringUtils.convertNullToString(extras.getString("csr_name"));
        multiSettingCommand.carrierName = StringUtils.convertNullToString(extras.getString("carrier_name"));

        multiSettingCommand.commands = extrasParser.parseCommands();
        return multiSettingCommand;
    }

    @Override
    protected final String buildConfirmationHtml() {
        String msg = buildMessage();
        // An empty list yields just the intro message with no bullets.
        for (AbstractSettingCommand command : this.commands) {
            msg += describeCommand(command);
        }
        return msg;
    }

    @Override
    protected final void onConfirmed() {
        for (AbstractSettingCommand command : this.commands) {
            // Each command is tried on its own. A failure is logged and the loop continues, so the
            // other changes in the batch still apply.
            try {
                command.execute();
            } catch (AbstractSettingCommand.Exception e) {
                ErrorLogger.getInstance().logError("Error executing " + command.getTitle() + " setting command", e);
            }
        }
    }

    @Override
    protected final void onDeclined() {
        //nothing to do
    }
}
