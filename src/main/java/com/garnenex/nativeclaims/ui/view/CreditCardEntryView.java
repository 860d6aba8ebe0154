/*
 * Contract for a credit card form that hands the entered CreditCard to a submit listener.
 */
package com.garnenex.nativeclaims.ui.view;

import com.garnenex.nativeclaims.data.model.CreditCard;

public interface CreditCardEntryView {
    void setOnCreditCardEntrySubmitClickedListener(CreditCardSubmitListener listener);

    interface CreditCardSubmitListener {
        void onSubmit(CreditCard card);
    }
}
