package com.garvimex.alerts.data.provider;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.data.model.AlertData;

import java.util.List;

/**
 * Read access to the stored alerts that have not expired, by state and code.
 */
public interface AlertDataProvider {

    boolean hasActiveAlertsForStateAndCode(AlertState state, AlertCode code);

    List<AlertData> getActiveAlertsForStateAndCode(AlertState state, AlertCode code);
}
