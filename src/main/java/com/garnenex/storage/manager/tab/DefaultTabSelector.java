package com.garnenex.storage.manager.tab;

import android.content.Intent;
import android.os.Bundle;

import com.garnenex.common.helper.LogHelper;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Picks the initial tab from saved state first, then from the intent's "tab" extra, and falls back
 * to tab 0 when neither holds a value that resolves.
 */
public class DefaultTabSelector implements TabSelector {
    private static final LogHelper logger = new LogHelper(DefaultTabSelector.class);

    @EqualsAndHashCode(callSuper = false)
    @Data
    private static class Result {
        private boolean isSuccess;
        private int tab;

        // The accessors @Data makes, written out for builds that run without lombok.
        boolean isSuccess() { return isSuccess; }
        void setSuccess(boolean isSuccess) { this.isSuccess = isSuccess; }
        int getTab() { return tab; }
        void setTab(int tab) { this.tab = tab; }
    }

    @Override
    public final int selectTab(Bundle savedInstanceState, Intent intent) {
        // Saved state wins over the intent, so a recreated activity keeps the tab the user was on
        // rather than the one it was launched with.
        Result res;

        // First try to restore from saved instance state
        if (savedInstanceState != null) {
            res = getTab(savedInstanceState);
            if (res.isSuccess()) {
                return res.getTab();
            }
        }

        // If we could not read from savedInstanceState (it is null or does contain an invalid value), read from intent
        if (intent != null) {
            res = getTab(intent);
            if (res.isSuccess()) {
                return res.getTab();
            }
        }

        // If reading from savedInstanceState and intent was not possible, just use a default tab
        return 0;
    }

    private static Result getTab(Bundle bundle) {
        Result result = new Result();

        // -1 marks a missing key; any other value outside 0 and 1 is logged and treated as not
        // found.
        int tab = bundle.getInt("tab", -1);
        if (tab != -1) {
            try {
                result.setTab(resolveTab(tab));
                result.setSuccess(true);
            } catch (IllegalArgumentException e) {
                logger.error("Could not resolve saved tab", e);
            }
        }

        return result;
    }

    private static Result getTab(Intent intent) {
        Result result = new Result();

        // Same sentinel as the bundle path: a missing extra reads as -1 and leaves the result
        // unsuccessful.
        int tab = intent.getIntExtra("tab", -1);
        if (tab != -1) {
            try {
                result.setTab(resolveTab(tab));
                result.setSuccess(true);
            } catch (IllegalArgumentException e) {
                logger.error("Could not resolve requested tab", e);
                result.setSuccess(false);
                result.setTab(0);
            }
        }

        return result;
    }

    /**
     * Only 0 and 1 are valid tab indexes; for example 2 throws, and callers catch it and fall
     * through to the next source.
     */
    private static int resolveTab(int tab) {
        switch (tab) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                throw new IllegalArgumentException();
        }
    }
}
