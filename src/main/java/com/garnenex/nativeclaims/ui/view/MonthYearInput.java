/*
 * Adapts the chat input to a month and year entry. It limits the field to seven characters and
 * switches to a date-time keyboard. After every edit it rewrites the text so that a slash follows
 * the two month digits once a year digit has been typed.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class MonthYearInput extends FreeFormInput {
    /**
     * Static, so it is already set when the superclass constructor calls initViews.
     */
    private static final int[] groupSizes = {2, 4};

    public MonthYearInput(@NonNull final Context context) {
        super(context);
    }

    public MonthYearInput(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthYearInput(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonthYearInput(@NonNull final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void initViews(@NonNull final Context context, final AttributeSet attrs,
            final int defStyleAttr, final int defStyleRes) {
        super.initViews(context, attrs, defStyleAttr, defStyleRes);

        inputField.setHint("MM/YYYY");
        // Seven characters fit MM, the slash and YYYY.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        inputField.setInputType(InputType.TYPE_CLASS_DATETIME);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
                //no-op
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
                //no-op
            }

            @Override
            public void afterTextChanged(final Editable s) {
                //removes the text changed listener so that our change won't invoke this callback recursively
                inputField.removeTextChangedListener(this);

                // Slashes are stripped first, so every edit regroups the text from scratch.
                final String rawString = s.toString().replace(Character.toString('/'),
                        "");

                // For 122025, a slash follows the second digit because more digits come after it,
                // and the year digits only advance the count, giving 12/2025. Typing just 12
                // leaves no slash until a third digit arrives.
                int groupNumber = 1;
                int rawLength = rawString.length();
                int groupIndex = 0;
                String newString = "";
                for (int i = 0; i < rawLength; i++) {
                    char c = rawString.charAt(i);

                    // NUL characters are dropped.
                    if (c != '\000') {
                        newString += rawString.charAt(i);

                        if (i > 0 && i < rawLength - 1) {
                            if (groupNumber == groupSizes[groupIndex]) {
                                newString += "/";
                                groupIndex++;
                                groupNumber = 1;
                            } else {
                                groupNumber++;
                            }
                        } else {
                            groupNumber++;
                        }
                    }
                }
                s.replace(0, s.length(), newString);

                // Reattached only after the replace, so the next user edit is formatted again.
                inputField.addTextChangedListener(this);
            }
        });
    }
}
