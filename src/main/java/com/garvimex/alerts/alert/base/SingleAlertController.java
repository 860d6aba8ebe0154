/*
 * Adapts a controller that builds at most one alert to the list form: buildAlerts wraps
 * buildAlert's result.
 */
package com.garvimex.alerts.alert.base;

import android.content.Context;

import com.garvimex.alerts.data.model.AlertData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SingleAlertController extends SDKAlertController {

  protected SingleAlertController(Context context) {
    super(context);
  }

  @Override
  public List<AlertData> buildAlerts() {
    AlertData data = buildAlert();
    // Only an alert with a null instance ID is returned; null, or an alert with an ID, gives an
    // empty list.
    if (data != null && data.getInstanceId() == null) {
      ArrayList<AlertData> result = new ArrayList<>(1);
      result.add(data);
      return result;
    }
    return Collections.emptyList();
  }

  protected abstract AlertData buildAlert();
}
