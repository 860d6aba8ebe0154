/*
 * Shows a single-choice list dialog in which tapping an entry only records it, the value being
 * committed by OK. The negative button restores the value the preference had when the dialog was
 * built.
 */
package com.jalrorio.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceWithOk extends ListPreference implements DialogInterface.OnClickListener {
    private int pendingIndex;
    int originalIndex;

    public ListPreferenceWithOk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceWithOk(Context context) {
        this(context, null);
    }

    /**
     * getValue() + "" turns a null value into the text "null", which usually matches no entry, so
     * the index is -1.
     */
    private int findCurrentValueIndex() {
        final String currentValue = getValue() + "";
        return findIndexOfValue(currentValue);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Both indexes are taken each time the dialog is built; pendingIndex then changes with
        // every tap.
        originalIndex = findCurrentValueIndex();
        pendingIndex = findCurrentValueIndex();
        builder.setSingleChoiceItems(getEntries(), pendingIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                pendingIndex = index;
            }
        });
        builder.setPositiveButton("OK", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This override receives the dialog buttons; the negative button resets to originalIndex,
        // and any other button commits pendingIndex when it is not -1.
        if(which == DialogInterface.BUTTON_NEGATIVE){
            if (originalIndex >= 0) {
                setValue(getEntryValues()[originalIndex] + "");
            }
        } else if (pendingIndex >= 0) {
            setValue(getEntryValues()[pendingIndex] + "");
        }
    }
}
