package com.garnenex.base.ui.alert;

import android.app.Activity;
import android.view.View;

import com.garnenex.common.util.UICallback;

/**
 * Takes the picture of the activity's screen that an alert overlay shows blurred behind it, then
 * lets the caller open the overlay.
 */
public class AlertPresenter {
    private final Activity activity;
    private final AlertView alertView;

    public AlertPresenter(Activity activity, AlertView alertView) {
        this.activity = activity;
        this.alertView = alertView;
    }

    public void showAlert(AlertView.AlertType type, UICallback callback) {
        final View screen = activity.getWindow().getDecorView();
        alertView.show(screen, type, true);
        if (callback != null) {
            callback.complete(null);
        }
    }
}
