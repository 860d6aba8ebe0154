/*
 * Commands the home scan screen receives: start, stop, refresh, result taps, display confirmations
 * and the possibly empty outcome of a scan, classified by ScanResult.
 */
package com.garnenex.home.ui.presenter;

import com.garnenex.common.util.Maybe;

public interface ScanPresenter
{
    public static enum ScanResult
    {
        ALL_ALERTS_RESOLVED,
        ACTION_TAKEN,
        UNHANDLED
    }


    public abstract void confirmDisplayed();

    public abstract void onRefresh();

    public abstract void onResultTapped();

    public abstract void onScanResult(Maybe<ScanResult> maybe);

    public abstract void startScan();

    public abstract void stopScan();
}
