/*
 * Shows a battery forecast that is recomputed whenever the battery state or the charging slider
 * changes. The battery receiver stores the level as a fraction along with the charging type, and
 * the slider listener stores the slider fraction. Each then starts a ForecastTask, which reads
 * these fields in the background, runs them through the ApiForecaster and hands the result to the
 * forecast control. The receiver is registered only while the activity is resumed.
 */
package com.garnenex.battery.forecast.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.view.View;
import android.widget.SeekBar;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.battery.forecast.forecaster.ApiForecaster;
import com.garnenex.battery.forecast.forecaster.Forecaster;
import com.garnenex.battery.forecast.model.ForecastResult;
import com.garnenex.battery.forecast.ui.control.BatteryForecastControl;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.Date;

public class BatteryForecastActivity extends BaseActionBarActivity
{
	private TroubleshootingArticleLinkView troubleshootingLink;
	private Forecaster forecaster;

	@FloatRange(from = 0.0, to = 1.0)
	private float batteryLevel;
	private BatteryForecastControl forecastControl;

	private ChargingType chargingType;
	@FloatRange(from = 0.0, to = 1.0)
	private float sliderFraction;

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Normalises progress to the range 0 to 1; progress 30 on a max of 100 gives 0.3.
			sliderFraction = (float) progress / seekBar.getMax();
			// This can run before any battery broadcast arrives, while batteryLevel is still 0 and
			// chargingType is null; ApiForecaster treats a null type as AC.
			new ForecastTask(BatteryForecastActivity.this).executeInParallel();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	};

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, Integer.MIN_VALUE);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, Integer.MIN_VALUE);
			// Level over scale gives a fraction; level 45 with scale 100 gives 0.45.
			batteryLevel = ((float) level) / scale;
			chargingType = ChargingType.forExtraPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
			new ForecastTask(BatteryForecastActivity.this).executeInParallel();
		}
	};

	private static final class ForecastTask extends ParallelAsyncTask<Void, Void, ForecastResult>
	{
		/**
		 * The weak reference lets the activity be collected while a task is still running.
		 * doInBackground then returns null and onPostExecute does nothing.
		 */
		private final WeakReference<BatteryForecastActivity> activityRef;

		ForecastTask(BatteryForecastActivity activity)
		{
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		protected ForecastResult doInBackground(Void... params)
		{
			BatteryForecastActivity activity = activityRef.get();
			if (activity != null)
			{
				// Reads the activity's fields on the background thread when the task runs, not
				// when it was created.
				return activity.forecaster.forecast(activity.batteryLevel, activity.chargingType, activity.sliderFraction, new Date());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ForecastResult forecastResult)
		{
			BatteryForecastActivity activity = activityRef.get();
			if (activity != null)
			{
				// Runs on the UI thread and passes the current batteryLevel together with the
				// result.
				activity.forecastControl.updateForecast(activity.batteryLevel, forecastResult);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_forecast_activity);

		forecastControl = (BatteryForecastControl) findViewById(R.id.battery_forecast);
		forecastControl.setOnSeekBarChangeListener(seekBarListener);
		forecaster = new ApiForecaster(GarviMexApi.getInstance(this).getBatteryForecastApi());

		troubleshootingLink = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);
		troubleshootingLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TroubleshootingArticleActivity.startById(BatteryForecastActivity.this, "low-battery");
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
		// right away and triggers a first forecast.
		registerReceiver(batteryReceiver, filter);
	}

	@Override
	public void onPause()
	{
		// Pairs with the registration in onResume. Unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		unregisterReceiver(batteryReceiver);
		super.onPause();
	}

	@Override
	protected String getAnalyticsId()
	{
		return "battery_forecast";
	}
}
