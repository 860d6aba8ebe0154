/*
 * Base for the app's activities. It provides a receiver that either finishes the activity or calls
 * a usage-refresh hook, helpers that send those two broadcasts, handling for the Up button, a
 * backup-running alert, and formatters for byte counts and transfer speeds. Subclasses call
 * registerUsageReceiver and unregisterUsageReceiver around their lifecycle and override
 * onUsageUpdate. Broadcasts go through the context's global sendBroadcast, so every activity with
 * a registered receiver gets them.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.text.NumberFormat;

public abstract class BaseActivity extends AppCompatActivity {
	private UsageReceiver usageReceiver;
	/**
	 * Built once in the static block and shared by all instances; it matches both the finish-all
	 * action and the usage-update action.
	 */
	public static final IntentFilter usageFilter;
	/**
	 * Binary units: 1024^3 and 1024^2 bytes.
	 */
	static final double GIGA_BYTE_UNIT = Math.pow(1024,3);
    static final double MEGA_BYTE_UNIT = Math.pow(1024,2);
	static {
		usageFilter = createUsageFilter();
	}

	/**
	 * Each instance gets its own receiver, so a broadcast finishes or refreshes that particular
	 * activity.
	 */
	public BaseActivity() {
		this.usageReceiver = new UsageReceiver();
	}

	private static IntentFilter createUsageFilter() {
		IntentFilter usageFilter = new IntentFilter();
		usageFilter.addAction("com.example.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION");
		usageFilter.addAction("com.jalrorio.UPDATE_USAGE");
		return usageFilter;
	}

	protected void registerUsageReceiver() {
		// Must be balanced by unregisterUsageReceiver; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(this.usageReceiver, usageFilter);
	}

	protected void unregisterUsageReceiver() {
		unregisterReceiver(this.usageReceiver);
	}

	protected void sendFinishAllBroadcast() {
		// Every activity with a registered receiver finishes on this broadcast, including the
		// sender if its receiver is registered.
		Intent finishAllIntent = new Intent("com.example.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION");
		sendBroadcast(finishAllIntent);
	}

	/**
	 * Empty by default; called on the usage-update broadcast so subclasses can refresh.
	 */
	protected void onUsageUpdate() {
	}

	public static void sendUsageUpdate(Context context) {
		Intent updateIntent = new Intent("com.jalrorio.UPDATE_USAGE");
		context.sendBroadcast(updateIntent);
	}

	protected void enableHomeButton() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like Back, and the method returns true for every item, so each
        // selection counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
		return true;
	}

	public class UsageReceiver extends BroadcastReceiver {
		/**
		 * Receivers registered through registerReceiver run on the main thread, so finish and the
		 * hook can touch the UI.
		 */
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.example.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION")) {
				BaseActivity.this.finish();
			} else if (intent.getAction().equals("com.jalrorio.UPDATE_USAGE")) {
				BaseActivity.this.onUsageUpdate();
			}
		}
	}
	
	protected void showBackupInProgress(int backupTypeResId) {
		String format = getString(com.jalrorio.mobilemagnet.R.string.hl_backup_is_in_progress);
		// The in-progress string is a format string whose single placeholder takes the named
		// backup type.
		String message = String.format(format, getString(backupTypeResId));
		showAlert(message);
	}

	private void showAlert(String message) {
		// The dialog cannot be cancelled, so only the OK button closes it.
		new AlertDialog.Builder(BaseActivity.this).setMessage(message)
				.setTitle(com.jalrorio.mobilemagnet.R.string.hl_backup_is_running).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

    /**
     * Picks the largest unit whose value is above 1: GB with up to two decimals, otherwise MB, KB
     * or bytes with up to one. Example: 1,572,864 bytes is about 0.0015 GB but 1.5 MB, giving
     * "1.5" plus the MB label. Exactly 1024 bytes is not above 1 KB, so it is shown in bytes.
     * Grouping and the decimal mark follow the default locale.
     */
    public static String formatBytes(Context context, long bytes) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        double value = (double) bytes;

        double gbUnits = value / GIGA_BYTE_UNIT;

        if (gbUnits > 1) {
            nf.setMaximumFractionDigits(2);
            return nf.format(gbUnits).concat(" " + context.getString(R.string.giga_bytes));
        } else {
            nf.setMaximumFractionDigits(1);
            double mbUnits = value / MEGA_BYTE_UNIT;
            if (mbUnits > 1) {
                return nf.format(mbUnits).concat(" " + context.getString(R.string.mega_bytes));
            } else {


                double kbUnits = value / 1024.0;
                if (kbUnits > 1) {
                    return nf.format(kbUnits).concat(" " + context.getString(R.string.kilo_bytes));
                } else {
					return nf.format(value).concat(" " + context.getString(R.string.bytes));
                }
            }
        }
    }

    /**
     * Same unit choice as formatBytes for a bytes-per-second value, with "/s" added after the unit
     * label.
     */
    public static String formatSpeed(Context context, double speed) {
        NumberFormat nf = NumberFormat.getNumberInstance();

        double gbUnits = speed / GIGA_BYTE_UNIT;

        if (gbUnits > 1) {
            nf.setMaximumFractionDigits(2);
            return nf.format(gbUnits).concat(" " + context.getString(R.string.giga_bytes) + "/s");
        } else {
            nf.setMaximumFractionDigits(1);
            double mbUnits = speed / MEGA_BYTE_UNIT;
            if (mbUnits > 1) {
                return nf.format(mbUnits).concat(" " + context.getString(R.string.mega_bytes) + "/s");
            } else {


                double kbUnits = speed / 1024.0;
                if ( kbUnits > 1) {
                    return nf.format(kbUnits).concat(" " + context.getString(R.string.kilo_bytes) + "/s");
                } else {
      			 return nf.format(speed).concat(" " + context.getString(R.string.bytes) + "/s");
                }
            }
        }
    }
}
