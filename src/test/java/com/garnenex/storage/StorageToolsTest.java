package com.garnenex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;

import com.garnenex.base.util.Either;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.Maybe;
import com.garnenex.datasize.model.SizeInput;
import com.garnenex.datasize.parser.DataSizeParser;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.junkcleaner.details.apps.result.AppsResultCallback;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.AppsView;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.actions.AppsPresenter;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.summary.UnusedAppsSummary;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garnenex.storage.manager.tab.DefaultTabSelector;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Storage manager: the starting tab, the usage panel, the unused apps selection; the data plan's size input. */
@RunWith(RobolectricTestRunner.class)
public class StorageToolsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void savedTabWinsOverIntentAndUnknownTabsFallBackToUsage() {
        DefaultTabSelector selector = new DefaultTabSelector();
        Bundle saved = new Bundle();
        saved.putInt("tab", 0);
        Intent junkCleaner = new Intent().putExtra("tab", 1);

        assertEquals(0, selector.selectTab(saved, junkCleaner));
        assertEquals(1, selector.selectTab(null, junkCleaner));
        assertEquals(0, selector.selectTab(null, new Intent().putExtra("tab", 5)));
        assertEquals(0, selector.selectTab(null, null));
    }

    @Test
    public void sizeInputIsReadInItsUnit() {
        DataSizeParser parser = new DataSizeParser();

        assertEquals(Long.valueOf(1610612736L), parser.parsePositive(new SizeInput("1.5", DataUnits.GB)).right);
        assertEquals(Long.valueOf(2621440L), parser.parseNonNegative(new SizeInput("2,5", DataUnits.MB)).right);
        assertEquals(Long.valueOf(0L), parser.parseNonNegative(new SizeInput("0", DataUnits.MB)).right);
        assertEquals(SizeInput.ParseStatus.INVALID, parser.parsePositive(new SizeInput("0", DataUnits.GB)).left);
        assertEquals(SizeInput.ParseStatus.INVALID, parser.parseNonNegative(new SizeInput("-1", DataUnits.GB)).left);
        assertEquals(SizeInput.ParseStatus.INVALID, parser.parsePositive(new SizeInput("lots", DataUnits.GB)).left);
        Either<SizeInput.ParseStatus, Long> empty = parser.parsePositive(new SizeInput("", DataUnits.GB));
        assertTrue(empty.isLeft);
        assertEquals(SizeInput.ParseStatus.EMPTY, empty.left);
    }

    @Test
    public void unusedAppsSelectionKeepsSizesAndHandsBackEveryApp() {
        Map<UnusedApp, Boolean> apps = new LinkedHashMap<>();
        apps.put(app("a", 100), true);
        apps.put(app("b", 50), false);
        final List<UnusedAppsSummary> shown = new ArrayList<>();
        final List<List<SelectableItem<UnusedApp>>> results = new ArrayList<>();
        final List<Analytic> tracked = new ArrayList<>();

        AppsPresenter presenter = new AppsPresenter(new AppsView() {
            @Override
            public void showSummary(UnusedAppsSummary summary) {
                shown.add(summary);
            }
        }, packageName -> null, new AppsResultCallback() {
            @Override
            public void onResult(List<SelectableItem<UnusedApp>> items) {
                results.add(items);
            }
        }, tracker(tracked), Maybe.just(apps));

        assertEquals(100, shown.get(0).selectedSize);
        assertEquals(150, shown.get(0).totalSize);
        presenter.onAppSelectionChanged(1, true);
        assertEquals(150, shown.get(1).selectedSize);
        presenter.onAppSelectionChanged(0, false);
        assertEquals(50, shown.get(2).selectedSize);

        presenter.onDone();
        assertEquals(2, results.get(0).size());
        assertEquals(false, results.get(0).get(0).selected);
        assertEquals(true, results.get(0).get(1).selected);
        assertEquals("Unused apps configured", tracked.get(0).name);
    }

    private static UnusedApp app(String packageName, long size) {
        PackageStorageInfo info = new PackageStorageInfo();
        info.setPackageName(packageName);
        info.setInternalCodeSize(size);
        UnusedApp app = new UnusedApp(packageName, packageName, 0, info);
        return app;
    }

    private static AnalyticsTracker tracker(final List<Analytic> tracked) {
        return new AnalyticsTracker() {
            @Override
            public void track(Analytic analytic) {
                tracked.add(analytic);
            }

            @Override
            public void flush() {
            }

            @Override
            public void startTiming(Analytic analytic) {
            }

            @Override
            public void stopTiming(Analytic analytic) {
            }
        };
    }
}
