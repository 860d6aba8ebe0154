/*
 * Confirms and applies exactly one setting change. The parent constructor reads the payload and
 * the names, then the extras parser supplies the key and builds the matching setting command. The
 * confirmation HTML is the intro message plus that command's bullet line, and approval runs the
 * command once.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.base.util.ExtrasParser;
import com.garnenex.dm.command.InvalidCommandException;

import org.json.JSONException;

public class SingleSettingCommand extends ConfirmableSettingCommand {

    private AbstractSettingCommand command;
    private LogHelper logger;

    private SingleSettingCommand(final Context context, final Bundle extras, final LogHelper logger, final ExtrasParser extrasParser) throws InvalidCommandException, JSONException {
        super(context, extras, logger);
        // A bundle without a command key is rejected during construction, so no instance is built
        // without a key.
        if (extrasParser.hasNoKey()) {
            throw new InvalidCommandException("No command key specified");
        }
        this.command = extrasParser.createCommand(extrasParser.getKey());
        this.logger = logger;
    }

    @Override
    protected final void onDeclined() {
        new StringBuilder("User declined ChangeSettingCommand: ").append(this.command.getTitle());
    }

    @Override
    protected final void onConfirmed() {
        // A failed change is logged with the command's title and is not rethrown.
        try {
            this.command.execute();
        } catch (AbstractSettingCommand.Exception e) {
            ErrorLogger.getInstance().logError("Error executing " + this.command.getTitle() + " setting command", e);
        }
    }

    @Override
    protected final String buildConfirmationHtml() {
        return buildMessage() + ConfirmableSettingCommand.describeCommand(command);
    }

    public static SingleSettingCommand create(final Context context, final Bundle extras, final LogHelper logger, final ExtrasParser extrasParser) throws InvalidCommandException, JSONException {
        return new SingleSettingCommand(context, extras, logger, extrasParser);
    }
}
