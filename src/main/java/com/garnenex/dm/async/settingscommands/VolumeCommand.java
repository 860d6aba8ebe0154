/*
 * Shared parsing for volume commands: converts the raw value into a stream volume index, either
 * taken directly as an integer or scaled from a percentage against the subclass's maximum.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;

import org.json.JSONObject;

public abstract class VolumeCommand extends AbstractSettingCommand {

    public VolumeCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    protected abstract int getMaxVolume();

    private Maybe<Integer> parsePercent(String percent) {
        try {
            return Maybe.just(Integer.valueOf(percent.substring(0, percent.length() - 1)));
        } catch (NumberFormatException e) {
            new LogHelper(getClass());
            e.getLocalizedMessage();
            return Maybe.nothing();
        }
    }

    private Maybe<Integer> parseInteger(String volume) {
        try {
            return Maybe.just(Integer.valueOf(volume));
        } catch (NumberFormatException e) {
            new LogHelper(getClass());
            e.getLocalizedMessage();
            return Maybe.nothing();
        }
    }

    protected final Maybe<Integer> toSetPoint(Maybe<String> value) {
        if (!value.hasValue()) {
            return Maybe.nothing();
        }
        // The pattern takes one or two digits, an optional leading 1 and a trailing "%", so it
        // matches "5%", "50%" and "100%", and also "199%". Anything else, such as "150", is parsed
        // as an absolute level.
        if (value.getValue().matches("1?\\d{1,2}%")) {
            Maybe<Integer> percent = parsePercent(value.getValue());
            if (!percent.hasValue()) {
                return Maybe.nothing();
            }
            int min = 0;
            // steps counts the levels from 0 to the maximum inclusive. For a maximum of 15 and
            // "50%", 50 * 16 / 100 gives 8.0, which rounds to 8; "25%" gives 4.
            int steps = getMaxVolume() - min + 1;
            return Maybe.just(Math.round(percent.getValue() * steps / 100.0f));
        } else {
            return parseInteger(value.getValue());
        }
    }
}
