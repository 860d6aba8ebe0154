/*
 * Declares accessors for an Observer and an Observable that an implementing view supplies.
 */
package com.garnenex.gdpr.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface TermsAndPrivacyNoticeView {
    Observer getObserver();

    Observable getObservable();
}
