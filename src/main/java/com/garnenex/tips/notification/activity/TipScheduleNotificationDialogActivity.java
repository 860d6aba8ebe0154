/*
 * Shows a single-choice dialog of tip notification schedules, built from two parallel string
 * arrays: display names and stored day values. The current schedule from TipNotificationPrefs
 * picks the preselected row. Tapping a row records it and fires analytics. Save writes the chosen
 * value to the "tips.notification.schedule" preference. Save, Cancel and a dialog cancel all
 * dismiss the dialog, finish the activity and fade it out.
 */
package com.garnenex.tips.notification.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.notification.prefs.TipNotificationPrefs;
import com.garvimex.uscellular.android.R;

public class TipScheduleNotificationDialogActivity extends Activity {
    /**
     * This is set to the preselected row in onCreate, so pressing Save before tapping any row
     * stores the value shown as checked.
     */
    int selectedIndex = 0;
    /**
     * Used only to send analytics events when a row is tapped.
     */
    TipAnalytics scheduler;
    String[] scheduleValues;
    private TipNotificationPrefs tipSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_schedule_notification_dialog_activity);
        scheduler = new TipAnalytics(TipScheduleNotificationDialogActivity.this);

        tipSettings = new TipNotificationPrefs(new PreferenceHelper(this), new SpareHolder());

        Resources resources = this.getResources();
        String[] scheduleNames = resources.getStringArray(R.array.tips_notification_schedule_names);
        // Each entry must line up by index with scheduleNames. Every entry must parse as an
        // integer day count, or the row click throws NumberFormatException.
        scheduleValues = resources.getStringArray(R.array.tips_notification_schedule_values);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.notifications_device_tip_title));

        // This has to run after scheduleValues and tipSettings are set, because findSelectedIndex
        // reads both.
        selectedIndex = findSelectedIndex();
        builder.setSingleChoiceItems(scheduleNames, selectedIndex,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;

                        // Analytics fire on every tap, not only on Save. Tapping three rows before
                        // saving tracks three schedules.
                        int daysScheduled = Integer.parseInt(scheduleValues[which]);
                        scheduler.trackScheduledFromNotification(daysScheduled);
                        scheduler.trackScheduledToPeople(daysScheduled);
                    }
                });

        builder.setPositiveButton(resources.getString(R.string.tips_schedule_save),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceHelper preferenceHelper = new PreferenceHelper
                                (TipScheduleNotificationDialogActivity.this);
                        // The stored value is either the preselected row or the last row tapped.
                        preferenceHelper.setString("tips.notification.schedule",
                                scheduleValues[selectedIndex]);
                        dialog.dismiss();

                        finish();
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
                    }
                });

        builder.setNegativeButton(resources.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
                    }
                });
        // This handles back or a touch outside the dialog. Without finish() the activity would
        // stay open after the dialog closes.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
            }
        });
        builder.create().show();

    }

    /**
     * Turns the stored day count into a string and returns the first index whose value equals it.
     * For example, a stored 3 against values {"1","3","7"} gives index 1. With no match it returns
     * 2, so both arrays need at least three entries.
     */
    private int findSelectedIndex() {
        int index = -1;

        int scheduleDays = tipSettings.getScheduleDays();


        String scheduled = String.valueOf(scheduleDays);

        for (int i = 0; i < scheduleValues.length; i++) {
            String scheduleOption = scheduleValues[i];

            if (scheduled.equals(scheduleOption)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            return index;
        }

        // no matching option, fall back to the third one
        return 2;
    }
}
