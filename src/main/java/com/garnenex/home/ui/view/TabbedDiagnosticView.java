/*
 * Diagnostic home tab that builds a ScanPresenterImpl with itself as the HomeView and turns the
 * presenter's calls into dial and category-view updates. TabbedView's constructor calls
 * setupContent, which wires the dial, the category views, the refresh listener and the click
 * listeners. Dial animations report back: showAlerts ends by calling presenter.startScan, and
 * setLoading by calling presenter.confirmDisplayed. Home state arrives through ModelObserver,
 * which shows the tab and then either stops the scan or passes pendingAction to the presenter, or
 * else resets and hides the tab. onResult turns an overlay activity's result flags into
 * pendingAction, and onSecondaryAction clears it.
 */
package com.garnenex.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnenex.base.device.PowerSaveStatusImpl;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.base.ui.alert.AlertPresenter;
import com.garnenex.base.ui.alert.AlertView;
import com.garnenex.base.ui.control.DiagnosticDial;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.UICallback;
import com.garnenex.contextualtips.activity.AllGoodOverlayActivity;
import com.garnenex.diagnostic.alerts.AlertCache;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garnenex.diagnostic.ui.activity.AlertOverlayActivity;
import com.garnenex.diagnostic.ui.labels.ScanItemLabelProvider;
import com.garnenex.home.state.model.HomeState;
import com.garnenex.home.ui.control.ScanCategoryView;
import com.garnenex.home.ui.presenter.HomeView;
import com.garnenex.home.ui.presenter.ScanPresenter;
import com.garnenex.home.ui.presenter.ScanPresenter.ScanResult;
import com.garnenex.home.ui.presenter.ScanPresenterImpl;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the diagnostic tab of the home screen
 * Binds every UI element with the presenter logic
 */
public class TabbedDiagnosticView extends TabbedView<HomeState>
		                          implements SwipeRefreshLayout.OnRefreshListener,
                                             TabbedHomeActivity.ActivityResultListener,
                                             HomeView {

    private DiagnosticDial diagnosticDial;

    private RelativeLayout categoryContainer;
    /**
     * Filled in setupContent with one entry per category view; EnumMap returns values() in enum
     * declaration order.
     */
    private Map<Finding.Category, ScanCategoryView> categoryViews;

    private ScanPresenter presenter;
    private Observer<HomeState> observer;

    /**
     * Outcome of the last overlay activity, waiting for the next enabled home state. Its
     * initializer runs after the superclass constructor returns, and so after setupContent.
     */
    @NonNull
    private Maybe<ScanResult> pendingAction = Maybe.nothing();

    /**
     * Each constructor ends up in TabbedView's three-argument constructor, which inflates the
     * layouts and calls setupContent before returning.
     */
    public TabbedDiagnosticView(final Context context) {
        super(context);
    }

    public TabbedDiagnosticView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbedDiagnosticView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected final void setupContent() {
        // setupContent runs inside the superclass constructor, before this class's field
        // initializers, so fields without initializers keep what is assigned here; getObservable
        // creates the observer on first use.
        observer = null;

        final Context context = getContext();
        final Resources resources = getResources();
        final ScanItemLabelProvider provider = new ScanItemLabelProvider(resources);
        final AlertsApi alertsApi = GarviMexApi.getInstance(getContext()).getAlertsApi();
        final PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        final PowerSaveStatusImpl powerSaveStatus = new PowerSaveStatusImpl(powerManager);

        // The presenter receives this view as its HomeView, so it calls back into the methods
        // below.
        presenter = new ScanPresenterImpl(context, this, provider, alertsApi, powerSaveStatus);

        diagnosticDial = (DiagnosticDial) findViewById(R.id.home_tab_diagnostic_dial);

        // The report button sits inside the dial's layout, so it is looked up from the dial.
        final View view = diagnosticDial.findViewById(R.id.view_report);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onResultTapped();
            }
        });

        // Only HEALTH and PROTECTION get entries here.
        categoryViews = new EnumMap<Finding.Category, ScanCategoryView>(Finding.Category.class);
        categoryViews.put(Finding.Category.HEALTH,     (ScanCategoryView) findViewById(R.id.home_tab_diagnostic_scan_category_health));
        categoryViews.put(Finding.Category.PROTECTION, (ScanCategoryView) findViewById(R.id.home_tab_diagnostic_scan_category_protection));

        // refreshLayout is already set, because the superclass constructor assigns it before
        // calling setupContent.
        refreshLayout.setOnRefreshListener(this);

        categoryContainer = (RelativeLayout) findViewById(R.id.home_tab_diagnostic_scan_category_container);
        // The listener only tracks analytics; analytics is assigned after setupContent returns,
        // but it is read only at click time.
        categoryContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                analytics.track(new Analytic.Builder()
                                      .withEvent(Analytic.Event.REPORT_PILL_TAPPED)
                                      .build());
            }
        });
	}

    /**
     * Bit 2 takes priority over bit 1: a result of 3 has both bits and gives ALL_ALERTS_RESOLVED,
     * 1 gives ACTION_TAKEN, and 0 or 4 give UNHANDLED. The value waits in pendingAction until
     * ModelObserver sees an enabled state.
     */
    @Override
    public final void onResult(final int result) {
        if (hasFlag(result, 2)) {
            pendingAction = Maybe.just(ScanResult.ALL_ALERTS_RESOLVED);
        } else if (hasFlag(result, 1)) {
            pendingAction = Maybe.just(ScanResult.ACTION_TAKEN);
        } else {
            pendingAction = Maybe.just(ScanResult.UNHANDLED);
        }
    }

    /**
     * Returns early unless the tab is marked viewed, so clearing pendingAction and stopping the
     * scan happen once per viewing; the superclass call clears tabViewed, so the next primary
     * action tracks a view again.
     */
    @Override
    public final void onSecondaryAction() {
        if (!tabViewed) {
            return;
        }

        super.onSecondaryAction();
        pendingAction = Maybe.nothing();
        presenter.stopScan();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once, and the presenter handles the refresh.
        refreshLayout.setRefreshing(false);
        presenter.onRefresh();
    }

    /**
     * Sets every category to in progress, then has the dial run through the labels; when that
     * animation completes, presenter.startScan continues the scan.
     */
    @Override
    public final void showAlerts(final List<String> labels) {
        for (final ScanCategoryView view : categoryViews.values()) {
            view.setInProgress();
        }

        final Callback callback = new Callback() {
            @Override
            protected final void onComplete(final Object o) {
                presenter.startScan();
            }
        };

        diagnosticDial.startScanning(labels, callback);
    }

    @Override
    public final void setLoading(final boolean loading) {
        // When the dial finishes this step, presenter.confirmDisplayed is called; loading is
        // passed straight to scanNext.
        final Callback callback = new Callback() {
            @Override
            protected final void onComplete(final Object o) {
                presenter.confirmDisplayed();
            }
        };

        diagnosticDial.scanNext(callback, loading);
    }

    /**
     * Resets the categories as showAlerts does, but pauses the dial with a null callback, so the
     * presenter gets no completion notice.
     */
    @Override
    public final void showIdle() {
        for (final ScanCategoryView view : categoryViews.values()) {
            view.setInProgress();
        }

		diagnosticDial.pauseScanning(null);
	}

    @Override
    public void setCategoryVisibility(Finding.Category category, boolean visible) {
        // category must be HEALTH or PROTECTION, the only keys in categoryViews, or get returns
        // null.
        categoryViews.get(category).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * state selects one of three category looks; any other value leaves the view as it is.
     */
    @Override
    public final void setCategoryCount(final Finding.Category category, final int state) {
        if (state == Finding.Category.CategoryValues.VALUE_ONE) {
            categoryViews.get(category).setInProgress();
        } else if (state == Finding.Category.CategoryValues.VALUE_TWO) {
            categoryViews.get(category).setOk();
        } else if (state == Finding.Category.CategoryValues.VALUE_THREE) {
            categoryViews.get(category).setAlert();
        }
    }

    /**
     * This dial call and the next three pass a null callback, so nothing is notified when their
     * animations end.
     */
    @Override
    public final void showNoIssues() {
        diagnosticDial.showOk(null);
    }

    @Override
    public final void showIssuesFound() {
        diagnosticDial.setOkInactive(null);
    }

    @Override
	public final void showScanCount(final int count) {
        diagnosticDial.showAlert(count, null);
	}

	@Override
	public final void showScanning() {
        diagnosticDial.setAlertInactive(null);
	}

	@Override
	public final void openNoIssues() {
        final Intent intent = new Intent();
        final AlertsApi api = GarviMexApi.getInstance(getContext()).getAlertsApi();

        // The group states travel under the "alert_groups" extra; the cast requires the returned
        // object to be Serializable at run time.
        intent.putExtra("alert_groups", (Serializable) AlertCache.getInstance(api).getGroupStates());
        launchActivityForResult(AllGoodOverlayActivity.class, intent, AlertView.AlertType.ALL_GOOD);
	}

	@Override
	public final void openIssues() {
		launchActivityForResult(AlertOverlayActivity.class, new Intent(), AlertView.AlertType.ALERT);
	}

    /**
     * Redraws the dial, shows the given alert through a new AlertPresenter, and starts the target
     * activity for result with request code 0 only when that alert's callback completes.
     */
    private void launchActivityForResult(final Class clazz, final Intent intent, final AlertView.AlertType alertType) {
        diagnosticDial.invalidate();

        // The view's context must be an Activity, or this cast throws.
        final Activity activity = (Activity) getContext();
        final AlertView alertView = new AlertView(activity);
        // This local presenter shadows the scan presenter field.
        final AlertPresenter presenter = new AlertPresenter(activity, alertView);

        final UICallback callback = new UICallback() {
            @Override
            protected final void onComplete(Object o) {
                intent.setClass(getContext(), clazz);
                activity.startActivityForResult(intent, 0);
            }
        };

        presenter.showAlert(alertType, callback);
    }

    /**
     * Created on the first call and reused afterwards, so every caller gets the same observer.
     */
    @Override
    public final Observer<HomeState> getObservable() {
        if (observer == null) {
            observer = new ModelObserver();
        }

        return observer;
    }

    /**
     * True only when every bit of flag is set in flags: flags 3 with flag 2 gives 3 & 2 = 2, so
     * true; flags 1 with flag 2 gives 0, so false.
     */
    private static boolean hasFlag(final int flags, final int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Read by the superclass constructor to enable swipe-to-refresh.
     */
    @Override
    protected final boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.home_tab_diagnostic;
    }

    @Override
    public final int getTitleId() {
        return R.string.home_tab_title;
    }

    /**
     * Sent as the tab name property of the TAB_VIEWED event.
     */
    @Override
    public final String getTabName() {
        return "diagnostics";
    }

    private final class ModelObserver extends Observer<HomeState> {

        @Override
        protected final void onValue(final HomeState state) {
            // An enabled state shows the tab and marks it viewed, which tracks TAB_VIEWED once
            // until the next secondary action.
            if (state instanceof HomeState.EnabledState) {
                TabbedDiagnosticView.this.setVisibility(VISIBLE);
                TabbedDiagnosticView.super.onPrimaryAction();

                // A disabled state stops the scan; an enabled one hands the stored overlay result,
                // which may be nothing, to the presenter.
                if (!((HomeState.EnabledState) state).enabled) {
                    presenter.stopScan();
                } else {
                    presenter.onScanResult(pendingAction);
                }
            } else if (state instanceof HomeState.EmptyState) {
                // Resets before hiding; the reset does nothing if the tab is not marked viewed.
                TabbedDiagnosticView.this.onSecondaryAction();
                TabbedDiagnosticView.this.setVisibility(GONE);
            }
		}
	}
}
