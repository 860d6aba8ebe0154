/*
 * Base screen for one alert shown inside an overlay activity. The alert id travels in the
 * arguments set by withAlert; onActivityCreated fetches the alert from the host's AlertManager,
 * then either closes the overlay when none is found or creates the analytics tracker and calls
 * bindAlert. Subclasses supply a layout through getLayoutResId, extend bindAlert, and use the
 * protected helpers to track, ignore, resolve or open an article; those helpers expect
 * onActivityCreated to have found the alert first.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.alert.analytics.AlertAnalytics;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.control.VerticallyDraggableScrollView;
import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.diagnostic.ui.activity.AlertHost;
import com.garnenex.diagnostic.ui.activity.AlertOverlayActivity;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garvimex.alerts.Alert;
import com.garvimex.uscellular.android.R;

public class AlertFragment extends Fragment {

  protected LogHelper logger = new LogHelper(getClass().getSimpleName());
  protected AlertManager alertRepository;
  protected Alert alert;
  protected AlertAnalytics alertTracker;
  protected Context hostContext;

  private AlertHost hostActivity;
  private TextView titleView;
  private TextView descriptionView;

  /**
   * Only the id is stored, so the alert is reloaded after recreation; a null alert throws
   * NullPointerException here, and the same fragment is returned for chaining.
   */
  public final AlertFragment withAlert(Alert alert) {
    Bundle args = new Bundle();
    args.putLong("alert_id", alert.getId());
    setArguments(args);

    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    VerticallyDraggableScrollView scrollFrame;
    scrollFrame = new VerticallyDraggableScrollView(getActivity());
    scrollFrame.setFillViewport(true);

    // With attachToRoot true the layout becomes a child of the scroll frame, and returning the
    // frame lets subclasses find their views inside it.
    View mainView = inflater.inflate(getLayoutResId(), scrollFrame, true);
    titleView = (TextView) mainView.findViewById(R.id.alert_fragment_title);
    descriptionView = (TextView) mainView.findViewById(R.id.alert_fragment_description);

    return scrollFrame;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    hostContext = getActivity();
    // The host activity must implement AlertHost, otherwise this cast throws ClassCastException.
    hostActivity = (AlertHost) getActivity();
    alertRepository = hostActivity.getAlertUseCase();

    // An id of 0 counts as no alert. Arguments must exist here, because containsKey is called on
    // them directly.
    if (getArguments().containsKey("alert_id") && getAlertId() != 0L) {
      alert = alertRepository.findAlert(getAlertId());
    }

    // The viewed event is sent here for a page that is already visible, and from
    // setUserVisibleHint when the page becomes visible later; before the alert is loaded that hook
    // skips it.
    if (alert != null && getUserVisibleHint()) {
      sendViewedAnalytics();
    }

    // Without an alert, alertTracker stays null and the track helpers must not be called.
    if (alert == null) {
      closeOverlay();
    } else {
      alertTracker = new AlertAnalytics(getActivity());
      bindAlert();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && alert != null) {
      sendViewedAnalytics();
    }
  }

  private void sendViewedAnalytics() {
    AnalyticsHelper.getAnalyticsTracker(getContext())
        .track(new Analytic.Builder()
            .withEvent(Analytic.Event.DIAGNOSITC_ALERT_VIEWED)
            .withProperty(Analytic.Property.ALERT, alert.getCode().toString())
            .build()
        );
  }

  protected final void setDescription(String text) {
    if (descriptionView != null) {
      descriptionView.setText(text);
    }
  }

  protected final void openArticle(String articleId) {
    TroubleshootingArticleActivity.startById(getContext(), articleId);
  }

  /**
   * ignoreAlert and resolveAlert differ only in the manager call; both return at once and leave
   * the closing to closeOverlay.
   */
  protected final void ignoreAlert() {
    alertRepository.ignoreAlertAsync(alert);
    closeOverlay();
  }

  protected final void resolveAlert() {
    alertRepository.dismissAlertAsync(alert);
    closeOverlay();
  }

  /**
   * The activity must be an AlertOverlayActivity; it is marked as changed before it closes.
   */
  protected final void closeOverlay() {
    AlertOverlayActivity activity = (AlertOverlayActivity) getActivity();
    activity.markChanged(true);
    activity.closeActivity();
  }

  protected final void trackEvent(String name, String label) {
    alertTracker.trackPrimaryAlertAction(name, label);
  }

  protected final void trackAction(String name, String label) {
    alertTracker.trackMoreAlertAction(name, label);
  }

  protected final void trackArticleOpen(String label) {
    alertTracker.trackSecondaryAlertAction(label, "Troubleshooting article");
  }

  protected final void showOptionsDialog(@ArrayRes int optionsResource,
      DialogInterface.OnClickListener listener) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
    dialog.setItems(optionsResource, listener)
        .create().show();
  }

  /**
   * Only the OK button tracks and ignores the alert; Cancel just dismisses the dialog.
   */
  protected final void confirmIgnore(final String label) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
    dialog.setTitle(R.string.ignore_alert);
    dialog.setMessage(R.string.ignore_dialog_message);
    dialog.setIcon(android.R.drawable.ic_dialog_alert);

    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface alertDialog, int which) {
        trackAction(label, "Alert ignored");
        ignoreAlert();
      }
    });

    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface alertDialog, int which) {
        // Nothing
      }
    });

    dialog.show();
  }

  protected void bindAlert() {
    if (alert != null) {
      String title = alert.getTitle();
      if (titleView != null) {
        titleView.setText(title);
      }
    }

    if (alert != null) {
      String description = alert.getMessage();
      setDescription(description);
    }
  }

  protected int getLayoutResId() {
    return R.layout.alert_fragment_base_layout;
  }

  /**
   * Returns 0 when there are no arguments, which onActivityCreated treats as no alert.
   */
  private long getAlertId() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      return arguments.getLong("alert_id");
    }

    return 0L;
  }
}
