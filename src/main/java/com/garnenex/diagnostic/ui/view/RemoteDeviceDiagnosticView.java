/*
 * Contract for the remote-diagnostics screen: it exposes an observer that receives status updates,
 * and it lets a caller set or clear the observer for the action-button click.
 */
package com.garnenex.diagnostic.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.diagnostic.ui.model.StatusState;

public interface RemoteDeviceDiagnosticView {

    public Observer<StatusState> getStateObserver();

    public void setOnDiagnosticActionButtonClickObserver(Observer<Void> clickObserver);

    public void clearClickObserver();

}
