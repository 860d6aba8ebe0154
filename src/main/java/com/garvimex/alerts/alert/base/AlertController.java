/*
 * Contract for building the current alerts that share one alert code.
 */
package com.garvimex.alerts.alert.base;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;

import java.util.List;

public interface AlertController {

  List<AlertData> buildAlerts();

  AlertCode getAlertCode();
}
