package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * Preference holding a time of day as "HH:mm" (24-hour, zero-padded), the form the backup
 * scheduler reads from pref_scheduleTime. It is edited in a dialog with a TimePicker.
 */
public class TimePreference extends DialogPreference {
    private String time = "00:00";
    private TimePicker picker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        time = value;
        persistString(value);
        notifyChanged();
    }

    private static int hourOf(String value) {
        return Integer.parseInt(value.split("\\:")[0]);
    }

    private static int minuteOf(String value) {
        return Integer.parseInt(value.split("\\:")[1]);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
        return picker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        picker.setCurrentHour(hourOf(time));
        picker.setCurrentMinute(minuteOf(time));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            String value = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
            if (callChangeListener(value)) {
                setTime(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String fallback = defaultValue == null ? "00:00" : defaultValue.toString();
        if (restoreValue) {
            time = getPersistedString(fallback);
        } else {
            setTime(fallback);
        }
    }
}
