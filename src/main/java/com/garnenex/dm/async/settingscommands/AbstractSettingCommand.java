/*
 * Base for single device-setting changes carried in a JSON payload whose "raw_value" entry holds
 * the requested value. Subclasses apply the change in execute and supply a title and a formatted
 * value for the confirmation screen. Shared helpers read the raw value and turn "0" or "1" into
 * localized disable or enable text.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSettingCommand {

    protected JSONObject payload;
    protected Context context;

    public AbstractSettingCommand(final Context context, final JSONObject payload) {
        this.payload = payload;
        this.context = context;
    }

    public abstract void execute() throws Exception;

    public abstract String getTitle();

    public abstract String formatValue(String value);

    /**
     * This nested type shadows java.lang.Exception inside this class and its subclasses, so a
     * plain "throw new Exception(...)" there creates this type.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(final String detailMessage) {
            super(detailMessage);
        }

        public Exception(final Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Only the exact strings "0" and "1" are translated, so "2" or "true" pass through unchanged;
     * a null value throws NullPointerException on equals.
     */
    protected final String localize(final String value) {
        if (value.equals("0")) {
            return context.getString(R.string.change_setting_disable);
        } else if (value.equals("1")) {
            return context.getString(R.string.change_setting_enable);
        } else {
            return value;
        }
    }

    /**
     * Returns nothing when the key is absent or when reading it throws a JSONException, so callers
     * never handle JSON errors themselves.
     */
    protected final Maybe<String> getRawValue() {
        try {
            if (payload.has("raw_value")) {
                return Maybe.just(payload.getString("raw_value"));
            } else {
                return Maybe.nothing();
            }
        } catch (JSONException e) {
            new LogHelper(getClass());
            return Maybe.nothing();
        }
    }
}
