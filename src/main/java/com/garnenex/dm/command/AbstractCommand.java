package com.garnenex.dm.command;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * A command the server sends in a device update response. CommandDelegate creates it by its
 * registered class, hands it the command's extras, then runs execute.
 */
public abstract class AbstractCommand {

    private Map<String, String> extras = Collections.emptyMap();

    public final void setExtras(Map<String, String> extras) {
        this.extras = extras != null ? extras : Collections.<String, String>emptyMap();
    }

    /**
     * @return the extra of that name, or null when the command carries none
     */
    protected final String getExtra(String key) {
        return extras.get(key);
    }

    public abstract void execute(Context context) throws InvalidCommandException;
}
