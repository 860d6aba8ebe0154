package com.app.res;

import com.garvimex.uscellular.android.R;

/**
 * Hands on the app R's styleables to the custom views, under the names the views read them by.
 * The attrs of each styleable are in src/main/res/values/attrs_home.xml, in the order of the indexes
 * the views read.
 */
public final class Attributes {

    private Attributes() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] actionView = R.styleable.ActionView;
        public static final int[] backupProgressGraph = R.styleable.BackupProgressGraph;
        public static final int[] clearableAutoCompleteTextView = R.styleable.ClearableAutoCompleteTextView;
        public static final int[] dataForecastGraph = R.styleable.DataForecastGraph;
        public static final int[] featureGate = R.styleable.FeatureGate;
        public static final int[] labeledEditText = R.styleable.LabeledEditText;
        public static final int[] navigationItem = R.styleable.NavigationItemView;
        public static final int[] PagerIndicators = R.styleable.PagerIndicator;
        public static final int[] speedDial = R.styleable.SpeedDial;
        public static final int[] attrGroup87 = R.styleable.RoundedRectCutoutOverlayView;
        public static final int[] PRIMARY_ACTION = R.styleable.PrimaryAction;
        public static final int[] attrGroup8 = R.styleable.PrimaryAction;
        public static final int[] SCAN_CATEGORY = R.styleable.ScanCategoryView;
        public static final int[] DASHED_SPINNER = R.styleable.DashedSpinner;
        public static final int[] item = R.styleable.ToolItem;
        public static final int[] StorageFileTypeItem = R.styleable.StorageFileTypeItem;
        public static final int[] batteryBoostControl = R.styleable.BatteryBoostControl;
        public static final int[] ConnectivityStatusBubbleView = R.styleable.ConnectivityStatusBubbleView;
        public static final int[] backupItemAttrs = R.styleable.BackupItem;
        public static final int[] batteryLevelIndicator = R.styleable.BatteryLevelIndicator;
        public static final int[] troubleshootingArticleLinkView = R.styleable.TroubleshootingArticleLinkView;
    }
}
