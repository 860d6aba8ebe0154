/*
 * Runs the home screen's device scan in two phases and keeps an integer scanState that decides
 * what the HomeView shows. beginScan pauses alert notifications and runs a DrawingTargetProvider
 * built from a fixed set of checks; its UI callback stores the report and, while scanActive,
 * primes every category and hands the view the findings' labels. startScan then launches ScanTask,
 * which walks the findings in the background, posts progress to the main thread and waits for
 * confirmDisplayed after each labelled finding before publishing the total. stopScan and
 * onScanResult switch between idle, issue, count and scanning screens.
 */
package com.garnenex.home.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnenex.alert.event.AlertExtras;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.device.PowerSaveStatus;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.common.util.BlockableCallback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.alerts.AlertCache;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider;
import com.garnenex.diagnostic.ui.labels.ScanItemLabelProvider;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertsApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScanPresenterImpl
    implements ScanPresenter
{
    // Walks the findings one by one, waiting for the view to confirm each displayed result
    private static final class ScanTask extends ParallelAsyncTask
    {

        /**
         * Held weakly so a pending task does not keep the presenter alive; if the presenter has
         * been collected the task does nothing.
         */
        private final WeakReference<ScanPresenterImpl> presenterRef;

        @Override
        protected final Object doInBackground(Object aobj[])
        {
            int j = 0;
            ScanPresenterImpl presenter = presenterRef.get();
            if (presenter != null)
            {
                // Totals restart at zero on every run, so a second startScan does not add to the
                // previous scan's scores.
                presenter.categoryCounts.clear();
                int k = 0;
                DrawingTargetProvider data = presenter.scanData;
                if (data == null)
                {
                    return null;
                }
                while (k < data.diagnostics.size())
                {
                    // Checked once per finding, so cancel(true) from stopScan ends the walk before
                    // the next finding and skips the summary below.
                    if (isCancelled())
                    {
                        return null;
                    }
                    try
                    {
                        DrawingTargetProvider.Finding finding = presenter.scanData.diagnostics.get(k);
                        // Marks the category as in progress on the view before this finding's
                        // score is added.
                        presenter.postCategoryCount(finding.category, DrawingTargetProvider.Finding.Category.CategoryValues.VALUE_ONE);
                        int score = finding.getScore();
                        presenter.addCategoryCount(finding.category, score);
                        k++;
                        DrawingTargetProvider.Finding nextFinding;
                        // Looks one finding ahead to detect the end of a run of findings with the
                        // same category.
                        if (k >= presenter.scanData.diagnostics.size())
                        {
                            nextFinding = null;
                        } else
                        {
                            nextFinding = presenter.scanData.diagnostics.get(k);
                        }
                        // Last finding of its category: show the category's final state
                        if (nextFinding == null || nextFinding.category != finding.category)
                        {
                            // Example: findings A(score 0), A(2), B(0) post VALUE_THREE for A
                            // after the second finding, since A's total is 2, and VALUE_TWO for B
                            // after the third. categoryCounts always holds the category here
                            // because addCategoryCount has just stored it; a category split into
                            // two separate runs gets a final state at the end of each run.
                            presenter.postCategoryCount(finding.category, presenter.categoryCounts.get(finding.category).intValue() > 0 ? DrawingTargetProvider.Finding.Category.CategoryValues.VALUE_THREE : DrawingTargetProvider.Finding.Category.CategoryValues.VALUE_TWO);
                        }
                        // Labelled findings show loading and then block this background thread
                        // until confirmDisplayed releases resultBlocker; unlabelled findings
                        // continue without waiting.
                        if (!presenter.unscannedItems.contains(finding))
                        {
                            presenter.postLoading();
                            presenter.awaitResultDisplayed();
                        }
                    }
                    catch (Exception exception)
                    {
                        // Any exception from the loop body, including one raised by the wait, ends
                        // the task before the summary, counters and notification resume below.
                        return null;
                    }
                }
                // Sums every category's score, e.g. A=2 and B=0 give 2, which publishScanCount
                // shows; a sum of 0 shows the no-issues screen instead.
                for (Iterator<Integer> iterator = presenter.categoryCounts.values().iterator(); iterator.hasNext();)
                {
                    Integer integer = iterator.next();
                    j += integer.intValue();
                }

                if (j > 0)
                {
                    presenter.publishScanCount(j);
                } else
                {
                    presenter.publishNoIssues();
                }
                // The cache's groups and alerts are refreshed before getAlerts is read for the
                // count and list in the SCAN_RESULT_DISPLAYED event.
                AlertCache alertCache = AlertCache.getInstance(presenter.alertsApi);
                alertCache.refreshGroups();
                alertCache.refresh();
                List<Alert> alerts = alertCache.getAlerts();
                AnalyticsHelper.getAnalyticsTracker(presenter.context).track((new Analytic.Builder()).withEvent(Analytic.Event.SCAN_RESULT_DISPLAYED).withProperty(Analytic.Property.COUNT, Integer.valueOf(alerts.size())).withProperty(Analytic.Property.ALERTS, Arrays.toString(AlertExtras.toArray(alerts))).build());
                KeyValueDao configDao = CoreDatabase.getInstance(presenter.context).getConfigDao();
                // scan_finished counts each completed scan; scan_finished_week is reset to 1 when
                // TimeUtils.weeksInYearAgo of its last change is above zero, and incremented
                // otherwise, including when it has no last-modified date.
                configDao.incrementInt("scan_finished", 1);
                Maybe<Date> maybe = configDao.getLastModified("scan_finished_week");
                if (maybe.hasValue() && TimeUtils.weeksInYearAgo(maybe.getValue().getTime()) > 0)
                {
                    configDao.putString("scan_finished_week", "1");
                } else
                {
                    configDao.incrementInt("scan_finished_week", 1);
                }
                // Matches the pause done in beginScan.
                presenter.alertsApi.resumeAllAlertNotifications();
            }
            return null;
        }

        ScanTask(ScanPresenterImpl presenter)
        {
            presenterRef = new WeakReference<>(presenter);
        }
    }


    private Context context;
    HomeView view;
    private ScanItemLabelProvider alertMapper;
    private DrawingTargetProvider scanData;
    private DrawingTargetProvider.Builder scanBuilder;
    private AlertsApi alertsApi;
    private UICallback<DrawingTargetProvider> scanCallback;
    /**
     * Only its power-save flag is read, in postLoading.
     */
    PowerSaveStatus animationPolicy;
    private ScanTask scanTask;
    private BlockableCallback<Void> resultBlocker;
    /**
     * Findings that alertMapper has no label for; ScanTask still scores them but does not wait for
     * a display confirmation on them.
     */
    private Set<DrawingTargetProvider.Finding> unscannedItems;
    /**
     * Running score total per category for the current ScanTask, cleared when the task starts.
     */
    private Map<DrawingTargetProvider.Finding.Category, Integer> categoryCounts;
    /**
     * 0 while ScanTask runs, 1 idle, 2 after showNoIssues, 3 after showIssuesFound, 4 after
     * showScanCount, 5 after showScanning; the switches pair 2 with 3 and 4 with 5, picking the
     * even value when scanActive is true and the odd one otherwise.
     */
    private int scanState;
    /**
     * Set true by onScanResult and false by stopScan; the scan callback builds the findings
     * display only while it is true.
     */
    private boolean scanActive;

    public ScanPresenterImpl(Context context, HomeView homeView, ScanItemLabelProvider scanItemLabelProvider, AlertsApi alertsApi, PowerSaveStatus powerSaveStatus)
    {
        categoryCounts = new EnumMap<>(DrawingTargetProvider.Finding.Category.class);
        // Starts idle, so onRefresh ignores pulls until another state is set.
        scanState = 1;
        scanActive = false;
        this.context = context;
        view = homeView;
        alertMapper = scanItemLabelProvider;
        this.alertsApi = alertsApi;
        animationPolicy = powerSaveStatus;
    }

    /**
     * Requires context to be a TabbedHomeActivity, or the cast throws. Notifications paused here
     * are resumed at the end of ScanTask or by stopScan, and a new builder and callback are made
     * for each scan.
     */
    private void beginScan()
    {
        ((TabbedHomeActivity)context).refreshAlerts();
        alertsApi.pauseAllAlertNotifications();
        buildScanCategories();
        createScanCallback();
        scanBuilder.run(scanCallback);
    }

    private void buildScanCategories()
    {
        scanBuilder = new DrawingTargetProvider.Builder(context);
        scanBuilder.addCheck(DrawingTargetProvider.Finding.CheckType.APP_DATA_USAGE).addCheck(DrawingTargetProvider.Finding.CheckType.DATA_OVERAGE).addCheck(DrawingTargetProvider.Finding.CheckType.APP_BATTERY_USAGE).addCheck(DrawingTargetProvider.Finding.CheckType.BATTERY_HEALTH).addCheck(DrawingTargetProvider.Finding.CheckType.BATTERY_VOLTAGE).addCheck(DrawingTargetProvider.Finding.CheckType.BATTERY_LIFE).addCheck(DrawingTargetProvider.Finding.CheckType.BATTERY_REMAINING).addCheck(DrawingTargetProvider.Finding.CheckType.CHARGE_RATE).addCheck(DrawingTargetProvider.Finding.CheckType.CHARGE_IRREGULAR).addCheck(DrawingTargetProvider.Finding.CheckType.CHARGE_WEAK).addCheck(DrawingTargetProvider.Finding.CheckType.TEMPERATURE).addCheck(DrawingTargetProvider.Finding.CheckType.SIGNAL_QUALITY).addCheck(DrawingTargetProvider.Finding.CheckType.LOW_STORAGE).addCheck(DrawingTargetProvider.Finding.CheckType.WIFI_SECURITY).addCheck(DrawingTargetProvider.Finding.CheckType.ROOTED).addCheck(DrawingTargetProvider.Finding.CheckType.APP_UPDATE).addCheck(DrawingTargetProvider.Finding.CheckType.MALWARE).addCheck(DrawingTargetProvider.Finding.CheckType.BACKUP).addCheck(DrawingTargetProvider.Finding.CheckType.LOST_DEVICE).addCheck(DrawingTargetProvider.Finding.CheckType.OBSOLETE_APPS);
    }

    private void createScanCallback()
    {
        scanCallback = new UICallback() {

            @Override
            protected final void onComplete(Object obj)
            {
                DrawingTargetProvider report = (DrawingTargetProvider)obj;
                // The report is stored even when the scan is inactive or has no findings.
                scanData = report;
                if (scanActive && report != null && !report.diagnostics.isEmpty())
                {
                    // A new set per report; findings with no label go here instead of into the
                    // label list, so showAlerts can receive fewer labels than there are findings.
                    unscannedItems = new HashSet<>();
                    List<DrawingTargetProvider.Finding> findings = report.diagnostics;
                    int size = findings.size();
                    for (DrawingTargetProvider.Finding.Category category : DrawingTargetProvider.Finding.Category.values())
                    {
                        // Every category, present or not, starts at VALUE_ONE before
                        // updateCategoryVisibility hides the absent ones.
                        view.setCategoryCount(category, DrawingTargetProvider.Finding.Category.CategoryValues.VALUE_ONE);
                    }
                    updateCategoryVisibility();
                    // Created here, before ScanTask can wait on it.
                    resultBlocker = new BlockableCallback<>();
                    List labels = new ArrayList(size);
                    for (DrawingTargetProvider.Finding finding : findings)
                    {
                        Maybe maybe = alertMapper.getLabel(finding.check);
                        if (maybe.hasValue())
                        {
                            labels.add(maybe.getValue());
                            continue;
                        }
                        unscannedItems.add(finding);
                    }
                    view.showAlerts(labels);
                    return;
                }
                // Without an active, non-empty report the view is restored from scanState as in
                // onScanResult, except that the count shown is the size of the cached alert list.
                switch (scanState)
                {
                case 2:
                case 3:
                    if (scanActive)
                    {
                        scanState = 2;
                        view.showNoIssues();
                        return;
                    }
                    scanState = 3;
                    view.showIssuesFound();
                    return;

                case 4:
                case 5:
                    if (scanActive)
                    {
                        scanState = 4;
                        view.showScanCount(AlertCache.getInstance(alertsApi).getAlerts().size());
                        return;
                    }
                    scanState = 5;
                    view.showScanning();
                    break;

                default:
                    break;
                }
            }
        };
    }

    private void updateCategoryVisibility()
    {
        // Categories with at least one finding are shown and all others hidden; each update is
        // posted to the main looper.
        Set<DrawingTargetProvider.Finding.Category> present = new HashSet<>(DrawingTargetProvider.Finding.Category.values().length);
        for (DrawingTargetProvider.Finding finding : scanData.diagnostics)
        {
            present.add(finding.category);
        }
        for (final DrawingTargetProvider.Finding.Category category : DrawingTargetProvider.Finding.Category.values())
        {
            final boolean visible = present.contains(category);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {

                @Override
                public final void run()
                {
                    view.setCategoryVisibility(category, visible);
                }
            });
        }
    }

    private void postCategoryCount(final DrawingTargetProvider.Finding.Category category, final int count)
    {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {

            @Override
            public final void run()
            {
                view.setCategoryCount(category, count);
            }
        });
    }

    /**
     * Treats a missing category as 0, so adding 2 and then 3 for one category stores 5.
     */
    private void addCategoryCount(DrawingTargetProvider.Finding.Category category, int amount)
    {
        int current = categoryCounts.containsKey(category) ? categoryCounts.get(category).intValue() : 0;
        categoryCounts.put(category, current + amount);
    }

    /**
     * In power-save mode the loading update is delayed by 350 ms, otherwise posted at once; the
     * flag passed to setLoading is read again when the runnable runs.
     */
    private void postLoading()
    {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {

            @Override
            public final void run()
            {
                view.setLoading(animationPolicy.isPowerSaveMode());
            }
        }, animationPolicy.isPowerSaveMode() ? 350L : 0L);
    }

    private void awaitResultDisplayed() throws Exception
    {
        resultBlocker.await();
    }

    private void publishScanCount(final int count)
    {
        // scanState changes at once on the calling thread, while the view update is posted to the
        // main looper; publishNoIssues works the same way.
        scanState = 4;
        (new Handler(Looper.getMainLooper())).post(new Runnable() {

            @Override
            public final void run()
            {
                view.showScanCount(count);
            }
        });
    }

    private void publishNoIssues()
    {
        scanState = 2;
        (new Handler(Looper.getMainLooper())).post(new Runnable() {

            @Override
            public final void run()
            {
                view.showNoIssues();
            }
        });
    }

    @Override
    public final void confirmDisplayed()
    {
        // Completes the blocker the task is waiting on, then installs a fresh one so the next wait
        // blocks until the next confirmation.
        resultBlocker.complete(null);
        resultBlocker = new BlockableCallback<>();
    }

    @Override
    public final void onRefresh()
    {
        // Pulls are ignored while a task runs (0) or while idle (1); any other state logs the pull
        // and scans again.
        if (scanState != 0 && scanState != 1)
        {
            AnalyticsHelper.getAnalyticsTracker(context).track((new Analytic.Builder()).withEvent(Analytic.Event.SCAN_DIAL_PULLED).build());
            beginScan();
        }
    }

    @Override
    public final void onResultTapped()
    {
        // Only the no-issues (2) and count (4) states navigate; the SCAN_RESULT_TAPPED event is
        // sent in every state.
        if (scanState == 2)
        {
            view.openNoIssues();
        } else
        if (scanState == 4)
        {
            view.openIssues();
        }
        List<Alert> list = AlertCache.getInstance(alertsApi).getAlerts();
        AnalyticsHelper.getAnalyticsTracker(context).track((new Analytic.Builder()).withEvent(Analytic.Event.SCAN_RESULT_TAPPED).withProperty(Analytic.Property.ALERTS, Arrays.toString(AlertExtras.toArray(list))).withProperty(Analytic.Property.COUNT, Integer.valueOf(list.size())).build());
    }

    @Override
    public final void onScanResult(Maybe<ScanPresenter.ScanResult> maybe)
    {
        boolean flag;
        // Marks the scan active before a screen is chosen, so the switch below takes its active
        // branches.
        scanActive = true;
        if (maybe.hasValue())
        {
            switch (maybe.getValue())
            {
            // Only UNHANDLED clears the flag; an empty Maybe and every other result count as
            // handled.
            case UNHANDLED:
                flag = false;
                break;

            default:
                flag = true;
                break;
            }
        } else
        {
            flag = true;
        }
        // Without a previous report, any result except UNHANDLED starts a new scan
        if (scanData == null && flag)
        {
            beginScan();
            return;
        }
        // Example: with a stored report, scanState 5 and ALL_ALERTS_RESOLVED, the state becomes 4
        // and the view shows the cache's getAlertCount(); with no report and UNHANDLED, this
        // switch runs instead of a new scan.
        switch (scanState)
        {
        case 0:
        case 1:
            // States 0 and 1 become idle and fall through to beginScan below, as the default case
            // does.
            scanState = 1;
            if (!scanActive)
            {
                view.showIdle();
                return;
            }
            break;

        case 2:
        case 3:
            if (scanActive)
            {
                scanState = 2;
                view.showNoIssues();
                return;
            }
            scanState = 3;
            view.showIssuesFound();
            return;

        case 4:
        case 5:
            if (scanActive)
            {
                scanState = 4;
                view.showScanCount(AlertCache.getInstance(alertsApi).getAlertCount());
                return;
            }
            scanState = 5;
            view.showScanning();
            return;

        default:
            break;
        }
        beginScan();
    }

    @Override
    public final void startScan()
    {
        // Findings can only be walked once the scan callback has stored a report; without one the
        // view goes idle. State 0 makes onRefresh ignore pulls while the task runs.
        if (scanData != null)
        {
            scanState = 0;
            scanTask = new ScanTask(this);
            scanTask.executeInParallel(new Void[0]);
            return;
        } else
        {
            scanState = 1;
            view.showIdle();
            return;
        }
    }

    @Override
    public final void stopScan()
    {
        // Cancels the task, drops the report and resumes notifications; states 2 and 3 end at 3
        // with showIssuesFound, 4 and 5 at 5 with showScanning, and any other state at 1 with
        // showIdle.
        scanActive = false;
        if (scanTask != null)
        {
            scanTask.cancel(true);
        }
        scanData = null;
        alertsApi.resumeAllAlertNotifications();
        switch (scanState)
        {
        default:
            scanState = 1;
            view.showIdle();
            return;

        case 2:
        case 3:
            scanState = 3;
            view.showIssuesFound();
            return;

        case 4:
        case 5:
            scanState = 5;
            break;
        }
        view.showScanning();
    }

}
