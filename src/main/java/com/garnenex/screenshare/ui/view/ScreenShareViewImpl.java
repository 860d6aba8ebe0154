/*
 * Screen-share control panel that shows or hides its child panels and its pause, resume and end
 * buttons according to connection states pushed into its state observer, and reports button taps
 * through observables. Callers get each observer or observable from a lazy getter that returns the
 * same instance on every call. Adding an observer to a tap observable is also what attaches the
 * click listener to its button. Pause and resume taps notify at once, while an end tap opens a
 * confirmation dialog whose yes button notifies the end observable. State transitions and taps are
 * also sent as analytics events, and the start time recorded on DISPLAY_STREAMING_STARTED feeds
 * the end event's duration.
 */
package com.garnenex.screenshare.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.screenshare.model.ConnectionState;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class ScreenShareViewImpl extends LinearLayout implements ScreenShareView {

    /**
     * Container for the live-session controls; it is hidden only on DISCONNECTING and
     * DISCONNECTED.
     */
    private LinearLayout activeView;
    private LinearLayout networkErrorView;
    private LinearLayout connectedView;
    private LinearLayout waitingView;
    private LinearLayout disconnectingView;
    private Button pauseButton;
    private Button resumeButton;
    private Button endButton;
    /**
     * Built on the first showEndSessionDialog call and reused afterwards.
     */
    private AlertDialog endDialog;

    private Observer stateObserver;
    private Observer networkErrorObserver;
    private Observable pauseObservable;
    private Observable resumeObservable;
    private Observable endObservable;
    /**
     * Reused for every end-session event, unlike trackEvent, which builds a fresh builder for each
     * event.
     */
    private Analytic.Builder analyticsBuilder = new Analytic.Builder();
    /**
     * Wall-clock milliseconds set when streaming starts and reset to 0 after the end-session event
     * is tracked; the end event's duration is measured from this value.
     */
    private long streamStartTime;

    public ScreenShareViewImpl(Context context) {
        super(context);
        initViews();
    }

    public ScreenShareViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScreenShareViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must run in every constructor, because the state and network observers use these cached
     * fields without null checks.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_screen_share, this);
        activeView = findViewById(R.id.screen_share_active_view);
        networkErrorView = findViewById(R.id.screen_share_network_error_view);
        connectedView = findViewById(R.id.screen_share_connected_view);
        waitingView = findViewById(R.id.screen_share_waiting_view);
        disconnectingView = findViewById(R.id.screen_share_disconnecting_view);
        pauseButton = findViewById(R.id.view_screen_share_button_pause);
        resumeButton = findViewById(R.id.view_screen_share_button_resume);
        endButton = findViewById(R.id.view_screen_share_button_end);
    }

    @Override
    public Observer getStateObserver() {
        // Created once and cached, so every caller registers with, or is notified through, one
        // shared instance.
        if (stateObserver == null) {
            stateObserver = new StateObserver();
        }
        return stateObserver;
    }

    @Override
    public Observer getNetworkErrorObserver() {
        if (networkErrorObserver == null) {
            networkErrorObserver = new NetworkErrorObserver();
        }
        return networkErrorObserver;
    }

    @Override
    public Observable getPauseObservable() {
        // The pause tap listener notifies through this field, so taps reach observers only when
        // the observable was obtained from this getter.
        if (pauseObservable == null) {
            pauseObservable = new PauseObservable();
        }
        return pauseObservable;
    }

    @Override
    public Observable getResumeObservable() {
        if (resumeObservable == null) {
            resumeObservable = new ResumeObservable();
        }
        return resumeObservable;
    }

    @Override
    public Observable getEndObservable() {
        if (endObservable == null) {
            endObservable = new EndObservable();
        }
        return endObservable;
    }


    /**
     * Hides only the three content panels; the active and disconnecting containers and the buttons
     * keep their current visibility.
     */
    private void hideContentViews() {
        connectedView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        waitingView.setVisibility(View.GONE);
    }

    @Override
    public void showEndSessionDialog() {
        // The dialog is built once and later calls reuse it; the isShowing check keeps it from
        // being shown again while it is already on screen.
        if (endDialog == null) {
            endDialog = new AlertDialog.Builder(getContext(), R.style.Theme_AlertDialog)
                    .setMessage(getContext().getString(R.string.screen_share_end_session_dialog_description))
                    .setTitle(getContext().getString(R.string.screen_share_end_session))
                    .setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // end session
                            if (endObservable != null) {
                                // Null when no caller ever fetched the end observable; the tap is
                                // then tracked but no observer is told.
                                endObservable.notifyObservers();
                            }
                            analyticsBuilder
                                    .withEvent(Analytic.Event.MIVILIN_END_SESSION_BUTTON_TAPPED)
                                    .withProperty(Analytic.Property.DURATION, TimeUnit.SECONDS
                                            .convert(System.currentTimeMillis() - streamStartTime, TimeUnit.MILLISECONDS));
                            AnalyticsHelper.getAnalyticsTracker(getContext()).track(analyticsBuilder.build());
                            // Reset so that a later session measures its duration from its own
                            // DISPLAY_STREAMING_STARTED.
                            streamStartTime = 0;
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }

        if (!endDialog.isShowing()) {
            endDialog.show();
        }
    }

    /**
     * Receives ConnectionState values and ignores any other argument type. It changes view
     * visibility, so it must be notified on the main thread.
     */
    private final class StateObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof ConnectionState) {
                final ConnectionState connectionState = (ConnectionState) arg;
                switch (connectionState) {
                    case CONNECTED:
                        activeView.setVisibility(VISIBLE);
                        disconnectingView.setVisibility(GONE);
                        pauseButton.setVisibility(GONE);
                        resumeButton.setVisibility(GONE);
                        endButton.setVisibility(VISIBLE);
                        connectedView.setVisibility(VISIBLE);
                        // Checked before waitingView is hidden below, so the resumed event fires
                        // only on a waiting-to-connected transition and not on repeated CONNECTED
                        // updates.
                        if (waitingView.getVisibility() == VISIBLE) {
                            trackEvent(Analytic.Event.MIVILIN_ANALYST_RESUMED_SESSION);
                        }
                        waitingView.setVisibility(GONE);
                        networkErrorView.setVisibility(GONE);
                        break;
                    case WAITING_FOR_TECHNICIAN:
                        activeView.setVisibility(VISIBLE);
                        disconnectingView.setVisibility(GONE);
                        // Fires the paused event only when the waiting panel was hidden, so
                        // repeated WAITING_FOR_TECHNICIAN updates are tracked once.
                        if (waitingView.getVisibility() == GONE) {
                            trackEvent(Analytic.Event.MIVILIN_ANALYST_PAUSED_SESSION);
                        }
                        waitingView.setVisibility(VISIBLE);
                        connectedView.setVisibility(GONE);
                        networkErrorView.setVisibility(GONE);
                        pauseButton.setVisibility(GONE);
                        resumeButton.setVisibility(GONE);
                        endButton.setVisibility(VISIBLE);
                        break;
                    // Only tracked; the views are left exactly as the previous state set them.
                    case SESSION_CLOSED_BY_TECHNICIAN:
                        trackEvent(Analytic.Event.MIVILIN_ANALYST_ENDED_SESSION);
                        break;
                    case DISPLAY_STREAMING_STARTED:
                        // Start of the interval that the end-session dialog reports as the
                        // duration.
                        streamStartTime = System.currentTimeMillis();
                        activeView.setVisibility(VISIBLE);
                        disconnectingView.setVisibility(GONE);
                        pauseButton.setVisibility(VISIBLE);
                        resumeButton.setVisibility(GONE);
                        endButton.setVisibility(VISIBLE);
                        // Streaming replaces the connected, waiting and error panels, which are
                        // all hidden here.
                        hideContentViews();
                        break;
                    // Paused and resumed only swap which of the pause and resume buttons is
                    // visible; the content panels are left unchanged.
                    case DISPLAY_STREAMING_PAUSED:
                        activeView.setVisibility(VISIBLE);
                        disconnectingView.setVisibility(GONE);
                        pauseButton.setVisibility(GONE);
                        resumeButton.setVisibility(VISIBLE);
                        endButton.setVisibility(VISIBLE);
                        break;
                    case DISPLAY_STREAMING_RESUMED:
                        activeView.setVisibility(VISIBLE);
                        disconnectingView.setVisibility(GONE);
                        resumeButton.setVisibility(GONE);
                        pauseButton.setVisibility(VISIBLE);
                        endButton.setVisibility(VISIBLE);
                        break;
                    case DISCONNECTING:
                        // DISCONNECTING hides every button and content panel and shows the
                        // disconnecting container instead of the active one.
                        activeView.setVisibility(GONE);
                        disconnectingView.setVisibility(VISIBLE);
                        resumeButton.setVisibility(GONE);
                        pauseButton.setVisibility(GONE);
                        endButton.setVisibility(GONE);
                        hideContentViews();
                        break;
                    case DISCONNECTED:
                        // Hides both containers but leaves the content panels and buttons alone;
                        // after a DISCONNECTING update those are already hidden.
                        activeView.setVisibility(GONE);
                        disconnectingView.setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private final class NetworkErrorObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // true hides the error panel; false shows it and hides the waiting and connected
            // panels. Hiding the error panel does not bring those panels back, so a later state
            // update has to restore them.
            if (arg instanceof Boolean) {
                if ((Boolean) arg) {
                    networkErrorView.setVisibility(View.GONE);
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                    waitingView.setVisibility(View.GONE);
                    connectedView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each addObserver call also installs the pause button's click listener, so the button does
     * nothing until an observer is added.
     */
    private final class PauseObservable extends Observable {
        @Override
        public synchronized void addObserver(Observer observer) {
            super.addObserver(observer);
            if (pauseButton != null) {
                pauseButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pauseObservable != null) {
                            pauseObservable.notifyObservers();
                            trackEvent(Analytic.Event.MIVILIN_SCREEN_SHARE_PAUSE_BUTTON_TAPPED);
                        }
                    }
                });
            }
        }

        @Override
        public void notifyObservers() {
            // java.util.Observable skips notification unless the changed flag is set, so the flag
            // is set before each notify; observers receive a null argument.
            setChanged();
            super.notifyObservers();
            clearChanged();
        }
    }

    /**
     * Works like PauseObservable, but for the resume button and its tap event.
     */
    private final class ResumeObservable extends Observable {
        @Override
        public synchronized void addObserver(Observer observer) {
            super.addObserver(observer);
            if (resumeButton != null) {
                resumeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resumeObservable != null) {
                            resumeObservable.notifyObservers();
                            trackEvent(Analytic.Event.MIVILIN_SCREEN_SHARE_RESUME_BUTTON_TAPPED);
                        }
                    }
                });
            }
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
            clearChanged();
        }
    }

    /**
     * Unlike pause and resume, an end tap does not notify directly: it opens the confirmation
     * dialog, and the dialog's yes button calls notifyObservers.
     */
    private final class EndObservable extends Observable {
        @Override
        public synchronized void addObserver(Observer observer) {
            super.addObserver(observer);
            if (endButton != null) {
                endButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndSessionDialog();
                    }
                });
            }
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
            clearChanged();
        }
    }

    /**
     * Sends an analytic carrying only the event, built with a fresh builder rather than the shared
     * analyticsBuilder field.
     */
    private void trackEvent(final Analytic.Event event) {
        AnalyticsHelper.getAnalyticsTracker(getContext()).track(new Analytic.Builder().withEvent(event).build());
    }
}
