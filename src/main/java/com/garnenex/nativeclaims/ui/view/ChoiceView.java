/*
 * Contract for a view that offers choices from arrays of labels, values and icons, and reports the
 * picked value and its text to a listener.
 */
package com.garnenex.nativeclaims.ui.view;

public interface ChoiceView {
    void setChoices(String[] choiceLabels, String[] choiceValues, String[] choiceIcons);

    void setOnSubmitChoiceListener(ChoiceSubmitListener listener);

    interface ChoiceSubmitListener {
        void onChoiceSubmitted(String choice, String choiceText);
    }
}
