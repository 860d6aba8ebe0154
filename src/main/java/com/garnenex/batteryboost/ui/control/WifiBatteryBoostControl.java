/*
 * Wi-Fi row of the boost panel with state-specific titles, plus an attention dialog whose outcome
 * is reported to caller-supplied listeners.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

import java.util.Locale;

public class WifiBatteryBoostControl extends BatteryBoostControl {

    public WifiBatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public WifiBatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WifiBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The title is set after the base setter updates the subtitle, color and toggle.
     */
    @Override
    public void setBoosted() {
        super.setBoosted();
        titleView.setText(getResources().getString(R.string.wifi_boosted));
    }

    @Override
    public void setUnboosted() {
        super.setUnboosted();
        titleView.setText(getResources().getString(R.string.wifi_unboosted));
    }

    /**
     * Builds and shows the dialog at once. okListener gets the positive button, cancelListener the
     * negative button, and onCancelListener fires when the dialog is cancelled, such as by the
     * back button, so a caller that wants one cancel path must handle both.
     */
    public final void showAttentionDialog(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancelListener) {
        // The cancel label is uppercased in the default locale; the other strings are used as
        // stored.
        AlertDialog d = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.wifi_attention_message))
                .setPositiveButton(getResources().getString(R.string.ok), okListener)
                .setNegativeButton(getResources().getString(R.string.cancel).toUpperCase(Locale.getDefault()), cancelListener)
                .setOnCancelListener(onCancelListener)
                .create();
        d.show();
    }

    @Override
    protected final int getIconResource() {
        return R.drawable.ic_action_wifi_100;
    }

    /**
     * Name sent with the toggle analytics event.
     */
    @Override
    protected final String getAnalyticsName() {
        return "wifi";
    }

}
