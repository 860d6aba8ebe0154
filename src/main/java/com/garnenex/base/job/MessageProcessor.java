package com.garnenex.base.job;

import android.os.Bundle;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.service.AsyncCommandFactory;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.dm.async.AsyncCommand;
import com.garnenex.dm.command.InvalidCommandException;

import java.io.IOException;

import org.json.JSONException;

/**
 * Builds the async command for a push message and runs it, logging each kind of failure.
 */
public class MessageProcessor {
    private AsyncCommandFactory service;
    private LogHelper logger;
    private CoreMetadata metadata;

    public MessageProcessor(AsyncCommandFactory asyncCommandFactory, LogHelper logHelper, CoreMetadata coreMetadata) {
        this.service = asyncCommandFactory;
        this.logger = logHelper;
        this.metadata = coreMetadata;
    }

    public final void process(Bundle bundle) {
        // Nothing runs for an unregistered user or an empty bundle; both are only logged.
        if (!this.metadata.isRegistered()) {
            this.logger.error("User not registered");
        } else if (bundle.isEmpty()) {
            this.logger.error("Empty bundle can not be processed");
        } else {
            try {
                AsyncCommand createCommand = this.service.createCommand();
                // A null command means the message type is not handled; it is logged and dropped.
                if (createCommand == null) {
                    this.logger.error("Message will not be processed");
                    return;
                }
                createCommand.execute();
            } catch (InvalidCommandException e) {
                reportError("Invalid Command message", e);
            } catch (JSONException e) {
                reportError("Json Exception", e);
            } catch (IOException e) {
                reportError("IO Exception", e);
            }
        }
    }

    private static void reportError(String message, Throwable error) {
        ErrorLogger.getInstance().logError(message, error);
    }
}
