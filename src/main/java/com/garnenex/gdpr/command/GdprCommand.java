/*
 * Turns an incoming message bundle into an asynchronous command that passes a GDPR command label
 * and any consent records to GdprCommandHandler. create checks the bundle, builds the instance,
 * then sets type and extras; execute later maps the label to the consent-package enum and calls
 * the handler with the stored context.
 */
package com.garnenex.gdpr.command;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.base.util.ExtrasParser;
import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.async.AsyncCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.handler.GdprCommandHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Expected bundle keys:
 * "type": command type
 * "extras": present when consent records are attached
 */
public final class GdprCommand extends AsyncCommand {
    private String type;
    private ArrayList<ConsentRecord> extras;
    private Context context;
    private GdprCommandHandler handler;

    private GdprCommand(Context context, Bundle msgBundle, GdprCommandHandler handler) throws JSONException {
        assignMsgParameters(context, handler);
        // extras starts empty, so execute passes an empty list rather than null when the bundle
        // has no "extras" key.
        extras = new ArrayList<>();
    }

    private void assignMsgParameters(Context context, GdprCommandHandler handler) {
        this.context = context;
        this.handler = handler;

    }

    public static GdprCommand create(Context context, Bundle msgBundle,
                                     GdprCommandHandler handler, ExtrasParser parser)
            throws InvalidCommandException, JSONException, IOException {

        // containsKey is true even when the key maps to null, so a null or empty type gets through
        // here and is rejected only in execute.
        if (!msgBundle.containsKey("type")) {
            throw new InvalidCommandException("does not contain type of GDPR command");
        }

        String type = msgBundle.getString("type");

        GdprCommand command = new GdprCommand(context, msgBundle, handler);
        command.type = type;

        if (msgBundle.containsKey("extras")) {
            // The key's presence only decides whether the parser is asked; the records come from
            // parseConsents, not from the bundle value.
            command.extras = parser.parseConsents();
        }

        return command;
    }

    @Override
    public void execute() throws InvalidCommandException {
        // Dispatch to appropriate handler
        if (StringUtils.notEmpty(type)) {
            // fromLabel receives any non-empty label; how it treats unknown labels is up to
            // consent.GdprCommand.
            handler.handle(context, com.garnenex.gdpr.consent.GdprCommand.fromLabel(type), extras);
        } else {
            // For example, a bundle holding "type" as "" is accepted by create but fails here.
            throw new InvalidCommandException("No valid GDPR Command");
        }
    }
}
