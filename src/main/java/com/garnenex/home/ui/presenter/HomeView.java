package com.garnenex.home.ui.presenter;

import com.garnenex.diagnostic.alerts.DiagnosticReport;

import java.util.List;

/**
 * Home screen display surface, driven by the scan presenter. Category counts use the
 * Finding.Category.CategoryValues constants such as SCANNING.
 */
public interface HomeView
{

    public abstract void openIssues();

    public abstract void openNoIssues();

    public abstract void setCategoryCount(DiagnosticReport.Finding.Category category, int i);

    public abstract void setCategoryVisibility(DiagnosticReport.Finding.Category category, boolean flag);

    public abstract void setLoading(boolean flag);

    public abstract void showAlerts(List<String> list);

    public abstract void showIdle();

    public abstract void showIssuesFound();

    public abstract void showNoIssues();

    public abstract void showScanCount(int i);

    public abstract void showScanning();
}
