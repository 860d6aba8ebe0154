/*
 * Builds a credit card form from a layout with first name, last name, number, expiry and CVV
 * fields and a submit button. The number and expiry fields have text-change listeners that rewrite
 * the whole text after each edit, grouping digits with spaces (4-4-4-4) or a slash (2-2). Submit
 * checks the fields in order for emptiness. When all of them pass and a listener is set, it passes
 * a CreditCard built from the five field texts to that listener.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garnenex.base.ui.control.LabeledEditText;
import com.garnenex.common.util.StringUtils;
import com.garnenex.nativeclaims.data.model.CreditCard;
import com.garnenex.nativeclaims.placeholder.Placeholder;
import com.garvimex.uscellular.android.R;

public class CreditCardEntryViewImpl extends FrameLayout implements CreditCardEntryView {
    private final Button submitButton;
    private Placeholder helper = new Placeholder();

    private LabeledEditText firstNameInput;
    private LabeledEditText lastNameInput;
    private LabeledEditText numberInput;
    private LabeledEditText expiryInput;
    private LabeledEditText cvvInput;
    private CreditCardSubmitListener submitListener;

    private String emptyFieldError;

    /**
     * Digit counts per group; they set the number field's maximum length and tell the formatter
     * where each space goes.
     */
    private static final int[] numberGroups = {4, 4, 4, 4};
    /**
     * Used only by the expiry formatter; no maximum length is derived from it.
     */
    private static final int[] expiryGroups = {2, 2};

    // Sum of all group lengths plus one separator between consecutive groups.
    private static int groupedLength(final int[] groupLengths) {
        // For {4, 4, 4, 4} this gives 16 digits plus 3 separators = 19; an empty array gives 0.
        final int numGroups = groupLengths.length;
        int totalLength = 0;

        int groupNumber = 1;
        for (int len : groupLengths) {
            totalLength += len;

            if (groupNumber != numGroups) {
                totalLength++;
            }

            groupNumber++;
        }

        return totalLength;
    }

    public CreditCardEntryViewImpl(@NonNull final Context context) {
        super(context);

        final View root = inflate(context, R.layout.credit_card_entry_view, this);

        emptyFieldError = context.getString(R.string.native_claims_credit_card_empty_field_error);

        firstNameInput = (LabeledEditText) root.findViewById(R.id.credit_card_first_name);

        lastNameInput = (LabeledEditText) root.findViewById(R.id.credit_card_last_name);

        numberInput = (LabeledEditText) root.findViewById(R.id.credit_card_number);
        // 19 characters fit 16 digits and their 3 spaces.
        numberInput.setMaxLength(groupedLength(numberGroups));
        numberInput.setTextChangeListener(new LabeledEditText.TextChangeListener() {
            @Override
            public void onTextEdited(final Editable s) {
                // Empty text needs no formatting, so the method returns before the listener is
                // detached.
                if (s.length() <= 0) return;

                // Detached so that the s.replace below does not call this listener again; it is
                // reattached at the end.
                numberInput.setTextChangeListener((LabeledEditText.TextChangeListener) null);

                final String originalString = s.toString();

                // Strip existing separators and re-insert one after each full group
                final String rawString = originalString.replace(Character.toString(' '), "");
                // groupNumber counts digits in the current group, and a space is added only when
                // another character follows: 1234 stays as typed, 12345 becomes 1234 5, and
                // deleting the 5 leaves no trailing space.
                int groupNumber = 1;
                int rawLength = rawString.length();
                int groupIndex = 0;
                String newString = "";
                for (int i = 0; i < rawLength; i++) {
                    char c = rawString.charAt(i);

                    // NUL characters are dropped.
                    if (c != '\000') {
                        newString += rawString.charAt(i);

                        // The first character only advances the count, and the last never gets a
                        // separator because nothing follows it.
                        if (i > 0 && i < rawLength - 1) {
                            if (groupNumber == numberGroups[groupIndex]) {
                                newString += ' ';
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

                numberInput.setTextChangeListener(this);
            }
        });

        expiryInput = (LabeledEditText) root.findViewById(R.id.credit_card_exp);
        expiryInput.setTextChangeListener(new LabeledEditText.TextChangeListener() {
            @Override
            public void onTextEdited(final Editable s) {
                // There is no early return for empty text here; an empty string simply rebuilds to
                // empty.
                expiryInput.setTextChangeListener((LabeledEditText.TextChangeListener) null);

                final String originalString = s.toString();

                // Strip existing separators and re-insert one after each full group
                final String rawString = originalString.replace(Character.toString('/'), "");
                // 1225 becomes 12/25. The slash follows the second digit because a third digit
                // follows it, and the groupIndex bound lets digits beyond the two groups append
                // without more slashes.
                int groupNumber = 1;
                int rawLength = rawString.length();
                int groupIndex = 0;
                String newString = "";
                for (int i = 0; i < rawLength; i++) {
                    char c = rawString.charAt(i);

                    if (c != '\000') {
                        newString += rawString.charAt(i);

                        if (i > 0 && i < rawLength - 1) {
                            if (groupIndex < expiryGroups.length
                                    && groupNumber == expiryGroups[groupIndex]) {
                                newString += '/';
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

                expiryInput.setTextChangeListener(this);
            }
        });

        cvvInput = (LabeledEditText) root.findViewById(R.id.credit_card_cvv);

        submitButton = (Button) root.findViewById(R.id.submit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The && chain stops at the first empty field, so only that field gets the error
                // and later fields keep their state. The listener check comes last, so errors
                // still show when no listener is set.
                if (validateField(firstNameInput)
                        && validateField(lastNameInput)
                        && validateField(numberInput)
                        && validateField(expiryInput)
                        && validateField(cvvInput)
                        && submitListener != null) {
                    // Texts are read straight from the fields, so the number and expiry arrive as
                    // the listeners above formatted them.
                    submitListener.onSubmit(new CreditCard(firstNameInput.getText(),
                            lastNameInput.getText(),
                            numberInput.getText(),
                            expiryInput.getText(),
                            cvvInput.getText()));
                }
            }
        });
    }

    @Override
    public void setOnCreditCardEntrySubmitClickedListener(final CreditCardSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Puts the shared error message on an empty field and resets a filled one to the Default label
     * state, which clears an error left from an earlier attempt. The result drives the submit
     * chain.
     */
    private boolean validateField(final LabeledEditText field) {
        final boolean isValid = StringUtils.notEmpty(field.getText());

        if (!isValid) {
            field.setErrorMessage(emptyFieldError);
        } else {
            field.setState(LabeledEditText.LabelState.Default);
        }

        return isValid;
    }

}
