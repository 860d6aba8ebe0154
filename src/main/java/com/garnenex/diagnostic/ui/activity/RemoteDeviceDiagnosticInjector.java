/*
 * Fills the activity's package-private presenter and view fields directly, so injection works
 * without reflection.
 */
package com.garnenex.diagnostic.ui.activity;

import com.garnenex.diagnostic.ui.source.StatusSource;
import com.garnenex.diagnostic.ui.view.RemoteDeviceDiagnosticView;

public final class RemoteDeviceDiagnosticInjector {

  public static void injectPresenter(RemoteDeviceDiagnosticActivity targetInstance, StatusSource scope) {

    targetInstance.presenter = scope;
  }

  public static void injectView(RemoteDeviceDiagnosticActivity targetInstance, RemoteDeviceDiagnosticView scope) {

    targetInstance.view = scope;
  }
}
