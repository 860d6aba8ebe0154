package com.garnenex.dm.command;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide table of the commands the device accepts, by the type name the server sends.
 * Features register their commands when they are enabled and remove them when disabled.
 */
public final class CommandDelegate {

    private static final Map<String, Class<? extends AbstractCommand>> commands = new ConcurrentHashMap<>();

    private CommandDelegate() {
    }

    public static void registerCommand(String type, Class<? extends AbstractCommand> commandClass) {
        commands.put(type, commandClass);
    }

    public static void unregisterCommand(String type) {
        commands.remove(type);
    }

    public static boolean isRegistered(String type) {
        return type != null && commands.containsKey(type);
    }

    /**
     * Creates the command registered for the type, with the extras it was sent with.
     *
     * @throws InvalidCommandException when no command is registered for the type, or the
     *                                 registered class cannot be created
     */
    public static AbstractCommand createCommand(String type, Map<String, String> extras) throws InvalidCommandException {
        Class<? extends AbstractCommand> commandClass = type != null ? commands.get(type) : null;
        if (commandClass == null) {
            throw new InvalidCommandException("No command registered for type " + type);
        }
        AbstractCommand command;
        try {
            command = commandClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new InvalidCommandException("Cannot create " + commandClass.getName() + ": " + e);
        }
        command.setExtras(extras);
        return command;
    }

    public static void execute(Context context, DeviceUpdateCommand deviceUpdateCommand) throws InvalidCommandException {
        createCommand(deviceUpdateCommand.type, deviceUpdateCommand.extras).execute(context);
    }
}
