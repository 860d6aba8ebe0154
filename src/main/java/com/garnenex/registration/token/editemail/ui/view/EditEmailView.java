/*
 * Contract for an email editor view: an update input plus text and submit event streams.
 */
package com.garnenex.registration.token.editemail.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface EditEmailView {
  Observer getUpdateObserver();

  Observable getTextObservable();

  Observable getSubmitObservable();
}
