package com.garnenex.home.ui.presenter;

import com.garnenex.diagnostic.alerts.DrawingTargetProvider;

import java.util.List;

/**
 * Home screen display surface, driven by the scan presenter. Category counts use the
 * Finding.Category.CategoryValues constants: VALUE_ONE scanning, VALUE_TWO clean, VALUE_THREE issues found.
 */
public interface HomeView
{

    public abstract void openIssues();

    public abstract void openNoIssues();

    public abstract void setCategoryCount(DrawingTargetProvider.Finding.Category category, int i);

    public abstract void setCategoryVisibility(DrawingTargetProvider.Finding.Category category, boolean flag);

    public abstract void setLoading(boolean flag);

    public abstract void showAlerts(List<String> list);

    public abstract void showIdle();

    public abstract void showIssuesFound();

    public abstract void showNoIssues();

    public abstract void showScanCount(int i);

    public abstract void showScanning();
}
