package com.garnenex.dm.async;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.dm.command.InvalidCommandException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for asynchronous commands.
 */
public abstract class AsyncCommand {

    /**
     * Named after the runtime subclass, so each concrete command logs under its own class name.
     */
    protected LogHelper log = new LogHelper(getClass().getSimpleName());
    protected JSONObject payload;

    protected AsyncCommand() throws JSONException {
    }

    /*
     * Method execute is an abstract method where child classes must implement
     * their own business logic to execute the command or throw an exception to
     * cancel command execution.
     */
    public abstract void execute() throws InvalidCommandException;
}
