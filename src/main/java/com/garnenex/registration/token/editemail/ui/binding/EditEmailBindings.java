/*
 * Contract exposing validation results and the save and submit observers for an email editor.
 */
package com.garnenex.registration.token.editemail.ui.binding;

import java.util.Observable;
import java.util.Observer;

public interface EditEmailBindings {
  Observable getValidationResults();

  Observer getSaveObserver();

  Observer getSubmitObserver();
}
