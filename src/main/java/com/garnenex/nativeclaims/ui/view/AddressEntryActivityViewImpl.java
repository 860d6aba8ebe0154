/*
 * Shows an address form, checks that the required fields are filled when submit is tapped, and
 * hands a new Address to the registered listener. The click handler checks line one, city, state
 * and postal code in that order through validateField, which marks each field as being in error or
 * back to default; line two is never checked. A listener must be set through
 * setOnAddressSubmitClickedListener before submit for anything to happen.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnenex.base.ui.control.LabeledEditText;
import com.garnenex.common.util.StringUtils;
import com.garnenex.nativeclaims.data.model.Address;
import com.garnenex.nativeclaims.helper.AddressEntryHelper;
import com.garvimex.uscellular.android.R;

public class AddressEntryActivityViewImpl extends FrameLayout implements AddressEntryView {

    private AddressSubmitListener submitListener;
    private AddressEntryHelper entryHelper = new AddressEntryHelper();
    private TextView titleView;
    private LabeledEditText lineOneInput;
    private LabeledEditText lineTwoInput;
    private LabeledEditText cityInput;
    private LabeledEditText stateInput;
    private LabeledEditText postalInput;
    private String emptyFieldError;

    public AddressEntryActivityViewImpl(@NonNull Context context) {
        super(context);
        View v = inflate(context, R.layout.native_claims_address_entry_activity_view, this);

        titleView = (TextView) v.findViewById(R.id.address_entry_title);
        lineOneInput = (LabeledEditText) v.findViewById(R.id.address_line_1);
        lineTwoInput = (LabeledEditText) v.findViewById(R.id.address_line_2);
        cityInput = (LabeledEditText) v.findViewById(R.id.address_city);
        stateInput = (LabeledEditText) v.findViewById(R.id.address_state);
        postalInput = (LabeledEditText) v.findViewById(R.id.address_postal);
        emptyFieldError = context.getString(R.string.native_claims_credit_card_empty_field_error);

        ((Button) v.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first empty field. If city is empty, line one is reset
                // to default, city gets the error, and state and postal code are not checked, so
                // any error they showed earlier stays until a later tap reaches them.
                if (validateField(lineOneInput) && validateField(cityInput)
                        && validateField(stateInput) && validateField(postalInput)) {
                    // Without a listener, a valid form is dropped with no feedback.
                    if (submitListener != null) {
                        Address address = new Address(lineOneInput.getText(),
                                lineTwoInput.getText(), cityInput.getText(),
                                stateInput.getText(), postalInput.getText());
                        submitListener.onAddressSubmitted(address);
                    }
                }
            }
        });
    }

    @Override
    public void setAddressEntryTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setOnAddressSubmitClickedListener(AddressSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * Returns true for non-empty text and clears any earlier error state; otherwise it sets the
     * error message on the field and returns false.
     */
    private boolean validateField(LabeledEditText lee) {
        boolean valid = StringUtils.notEmpty(lee.getText());
        if (!valid) {
            lee.setErrorMessage(emptyFieldError);
        } else {
            lee.setState(LabeledEditText.LabelState.Default);
        }
        return valid;
    }
}
