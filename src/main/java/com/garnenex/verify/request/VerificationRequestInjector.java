/*
 * Assigns the activity's injected fields directly, which works only because view and presenter are
 * package-private fields in this same package.
 */
package com.garnenex.verify.request;

import com.garnenex.verify.request.ui.presenter.VerificationView;
import com.garnenex.verify.request.ui.view.VerificationRequestView;

public final class VerificationRequestInjector {

    public static void injectPresenter(VerificationRequestActivity target, VerificationView presenter) {
        target.presenter = presenter;
    }

    public static void injectView(VerificationRequestActivity target, VerificationRequestView view) {
        target.view = view;
    }

}
