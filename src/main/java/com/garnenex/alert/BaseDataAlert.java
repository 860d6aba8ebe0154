package com.garnenex.alert;

import android.content.Context;

import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.alert.base.SDKAlertController;
import com.garvimex.alerts.data.model.AlertData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An alert of the app itself, built into at most one alert of its code. register() hands it to
 * the SDK's alert system, which keeps updating it daily, and brings its stored alert up to date
 * at once.
 */
public abstract class BaseDataAlert extends SDKAlertController {

    /**
     * While the user is in front of the app (a scan, an alert screen), a new or re-triggered alert
     * is shown there and not notified in the tray.
     */
    private boolean active = false;

    protected BaseDataAlert(Context context) {
        super(context);
    }

    /**
     * @return this alert, so register() can follow
     */
    public final BaseDataAlert markActive(boolean active) {
        this.active = active;
        return this;
    }

    /**
     * Registers the alert and updates it now.
     *
     * @return the number of active alerts of this code, 0 when none is raised
     */
    public final int register() {
        AlertRegistration registration = AlertRegistration.newRegistrationForController(this)
                .withAutoUpdatePeriod(AlertRegistration.AutoUpdatePeriod.DAILY)
                .build();
        GarviMexApi.getInstance(context).getAlertsApi().registerAlert(registration);
        return registration.update(context);
    }

    @Override
    public final List<AlertData> buildAlerts() {
        AlertData data = buildAlert();
        if (data == null) {
            return Collections.emptyList();
        }
        List<AlertData> alerts = new ArrayList<>(1);
        alerts.add(data);
        return alerts;
    }

    /**
     * Returning true reports the notification as not given, so the alert stays DISPLAYED.
     */
    @Override
    public boolean onNotify(AlertData data) {
        return active;
    }

    /**
     * @return the alert to raise now, or null when there is none
     */
    protected abstract AlertData buildAlert();

    @Override
    public abstract AlertCode getAlertCode();

    @Override
    public abstract long getReNotificationDelayMilliseconds();
}
