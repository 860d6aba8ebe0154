/*
 * Date picker dialog that reports the chosen date through its own DatePickerListener instead of
 * the platform callback. It keeps its own copy of the date, seeded by the constructor and updated
 * by onDateChanged, and hands it to the listener when the positive button is clicked.
 */
package com.garnenex.base.ui.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.DatePicker;

public class InjectableDatePickerDialog extends DatePickerDialog {

    private DatePickerListener listener;
    private int year;
    private int month;
    private int dayOfMonth;

    public InjectableDatePickerDialog(@NonNull final Context context,
                                      @StyleRes int themeResId,
                                      @Nullable OnDateSetListener listener,
                                      int year,
                                      int month,
                                      int dayOfMonth) {
        // Null is passed as the platform listener, so results reach callers only through
        // setListener.
        super(context, themeResId, null, year, month, dayOfMonth);

        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public final void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);

        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        // Other buttons and a missing listener report nothing; pressing OK without changing the
        // date reports the constructor's values.
        if (which == BUTTON_POSITIVE && listener != null) {
            getDatePicker();
            listener.onDatePicked(year, month, dayOfMonth);
        }
    }

    public interface DatePickerListener {
        void onDatePicked(int year, int month, int dayOfMonth);
    }
}
