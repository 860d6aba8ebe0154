/*
 * Runs a speed test on the network picked in the status control, shows ping, download and upload
 * on three dials, and logs each outcome to analytics. SpeedTestApi drives the screen through
 * speedTestCallback. Connection changes record the network name and enable or disable the button,
 * progress events move the dials, and onComplete asks for stored results. onResultsFetched,
 * onError and cancelTest all end in finishTest, which clears keep-screen-on and logs the run.
 * setRunning is ignored while the button is disabled, so callers enable the button before changing
 * the running state.
 */
package com.garnenex.tabbedmore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.control.SpeedDial;
import com.garnenex.common.util.StringUtils;
import com.garnenex.connectivitytest.status.ConnectivityErrorType;
import com.garnenex.connectivitytest.listener.StatusListener;
import com.garnenex.connectivitytest.views.ConnectivityStatusControl;
import com.garnenex.connectivitytest.views.SpeedTestHistoryActivity;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.uscellular.android.R;

import java.text.NumberFormat;
import java.util.List;

public class SpeedTestActivity extends BaseActionBarActivity implements StatusListener
{
	private static final LogHelper logger = new LogHelper(SpeedTestActivity.class.getSimpleName());

	/**
	 * startIndex and stopIndex index buttonLabels for the start and stop labels.
	 */
	private static int startIndex = 0;

	private static int stopIndex = 1;

	private SpeedDial pingGauge;

	private SpeedDial downloadGauge;

	private SpeedDial uploadGauge;

	private String[] buttonLabels;

	private Button actionButton;

	private ConnectivityStatusControl statusControl;

	private Window window;

	private boolean running;

	private SpeedTestApi speedTestApi;

	private AnalyticsTracker analytics;

	/**
	 * Set by cancelTest and onError, cleared by startTest; it drops late progress readings and
	 * makes logResult record "Canceled" rather than "Failed".
	 */
	private boolean cancelled = false;

	/**
	 * Set only in onComplete, so onResultsFetched consumes only the fetch that follows a completed
	 * test.
	 */
	private boolean awaitingResults = false;

	/**
	 * The network name from the last connection change; startTest does nothing while this is null
	 * or empty.
	 */
	private String selectedServer = null;

	private TroubleshootingArticleLinkView articleLink;

	private SpeedTestApi.Callback speedTestCallback = new SpeedTestApi.Callback()
	{
		@Override
		public void onConnectionChanged(SpeedTestApi.Connection.Type type, @Nullable SpeedTestApi.Connection.Error error, String networkName)
		{
			// Any connection change aborts a run. The button is enabled before setRunning(false)
			// because setRunning is ignored on a disabled button.
			stopTest();
			actionButton.setEnabled(true);
			setRunning(false);

			selectedServer = networkName;

			switch (type)
			{
				case NONE:
					// NONE without an error leaves the status display and the enabled button as
					// they are. With an error it shows the mapped error type and disables the
					// button until the next connection change.
					if (error != null)
					{
						int errorType;
						switch (error)
						{
							case CONNECT:
								errorType = ConnectivityErrorType.CONNECT_FAILED;
								break;
							case ENABLE:
								errorType = ConnectivityErrorType.ENABLE_FAILED;
								break;
							case SERVER:
								errorType = ConnectivityErrorType.SERVER_FAILED;
								break;
							case NETWORK_AVAILABILITY:
								errorType = ConnectivityErrorType.NETWORK_UNAVAILABLE;
								break;
							default:
								errorType = ConnectivityErrorType.UNKNOWN;
								break;
						}
						statusControl.showError(errorType);
						actionButton.setEnabled(false);
					}
					break;

				case WIFI:
					statusControl.showWifiNetwork(networkName);
					break;

				case CELLULAR:
					statusControl.showCellularNetwork(networkName, type.name());
					break;

				default:
					break;
			}
		}

		@Override
		public void onPingProgress(float latency)
		{
			// After a cancel, readings below 1 are dropped, so late near-zero values do not move
			// the reset dials.
			if (cancelled && latency < 1.0)
			{
				return;
			}

			// Ping fills the dial linearly up to 200 ms: 50 ms gives 0.25, and anything over 200
			// ms pins at 1.0.
			pingGauge.setMetricAndValue(String.valueOf(Math.round(latency)), latency > 200 ? 1.0f : latency / 200);
		}

		@Override
		public void onDownloadProgress(float downloadSpeed)
		{
			if (cancelled && downloadSpeed < 1.0)
			{
				return;
			}

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(2);

			// Piecewise scale, continuous at each joint: 0–3 Mbps fills to 0.375, 5 reaches 0.5,
			// 10 reaches 0.625, 30 reaches 0.875 and 50 reaches 1.0. For example, 20 Mbps gives
			// 0.625 + 0.0125 × 10 = 0.75.
			float downloadAngle = downloadSpeed <= 3.0f ? downloadSpeed * 0.125f :
					downloadSpeed <= 5.0f ? 0.375f + (0.0625f * (downloadSpeed - 3.0f)) :
					downloadSpeed <= 10.0f ? 0.5f + (0.025f * (downloadSpeed - 5.0f)) :
					downloadSpeed <= 30.0f ? 0.625f + (0.0125f * (downloadSpeed - 10.0f)) :
					downloadSpeed <= 50.0f ? 0.875f + (0.00625f * (downloadSpeed - 30.0f)) :
					1.0f;

			downloadGauge.setMetricAndValue(formatter.format(downloadSpeed), downloadAngle);
		}

		@Override
		public void onUploadProgress(float uploadSpeed)
		{
			if (cancelled && uploadSpeed < 1.0)
			{
				return;
			}

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(2);

			// Same scale as download, so both dials read alike for equal speeds.
			float uploadAngle = uploadSpeed <= 3.0f ? uploadSpeed * 0.125f :
					uploadSpeed <= 5.0f ? 0.375f + (0.0625f * (uploadSpeed - 3.0f)) :
					uploadSpeed <= 10.0f ? 0.5f + (0.025f * (uploadSpeed - 5.0f)) :
					uploadSpeed <= 30.0f ? 0.625f + (0.0125f * (uploadSpeed - 10.0f)) :
					uploadSpeed <= 50.0f ? 0.875f + (0.00625f * (uploadSpeed - 30.0f)) :
					1.0f;

			uploadGauge.setMetricAndValue(formatter.format(uploadSpeed), uploadAngle);
		}

		@Override
		public void onComplete(float pingMs, float downloadMbps, float uploadMbps)
		{
			new StringBuilder("test complete:").append(pingMs).append("\t").append(String.valueOf(downloadMbps)).append("\t")
					.append(String.valueOf(uploadMbps));

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(2);

			// The final ping is shown unrounded via String.valueOf, while progress values are
			// rounded.
			pingGauge.setMetricAndValue(String.valueOf(pingMs), pingMs > 200 ? 1.0f : pingMs / 200);

			float uploadAngle = uploadMbps <= 3.0f ? uploadMbps * 0.125f :
					uploadMbps <= 5.0f ? 0.375f + (0.0625f * (uploadMbps - 3.0f)) :
					uploadMbps <= 10.0f ? 0.5f + (0.025f * (uploadMbps - 5.0f)) :
					uploadMbps <= 30.0f ? 0.625f + (0.0125f * (uploadMbps - 10.0f)) :
					uploadMbps <= 50.0f ? 0.875f + (0.00625f * (uploadMbps - 30.0f)) :
					1.0f;

			uploadGauge.setMetricAndValue(formatter.format(uploadMbps), uploadAngle);

			float downloadAngle = downloadMbps <= 3.0f ? downloadMbps * 0.125f :
					downloadMbps <= 5.0f ? 0.375f + (0.0625f * (downloadMbps - 3.0f)) :
					downloadMbps <= 10.0f ? 0.5f + (0.025f * (downloadMbps - 5.0f)) :
					downloadMbps <= 30.0f ? 0.625f + (0.0125f * (downloadMbps - 10.0f)) :
					downloadMbps <= 50.0f ? 0.875f + (0.00625f * (downloadMbps - 30.0f)) :
					1.0f;

			downloadGauge.setMetricAndValue(formatter.format(downloadMbps), downloadAngle);

			setRunning(false);

			// The flag is set before requestResults so that the fetch it triggers is logged;
			// onResultsFetched takes the first list element as this run's result.
			awaitingResults = true;
			speedTestApi.requestResults();
		}

		@Override
		public void onError(SpeedTestApi.Error error)
		{
			new StringBuilder("Test failed:").append(error.name());
			// finishTest runs before cancelled is set, so an error logs "Failed" unless a cancel
			// already set the flag. Setting cancelled afterwards drops any progress events that
			// come later.
			speedTestApi.stop();
			finishTest(null);
			cancelled = true;
			resetUi();

			// TEST_FAILED keeps the network and the enabled button so the user can retry; any
			// other error clears the network and disables the button.
			if (!error.equals(SpeedTestApi.Error.TEST_FAILED))
			{
				selectedServer = null;
				actionButton.setEnabled(false);
			}
		}

		@Override
		public void onResultsFetched(List<SpeedTestResult> results)
		{
			if (awaitingResults)
			{
				awaitingResults = false;

				SpeedTestResult result = results.get(0);
				finishTest(result);
			}
		}
	};

	private View.OnClickListener startClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The running state and label flip first, then the test starts or stops to match the
			// new state.
			setRunning(!running);
			if (isRunning())
			{
				startTest();
			}
			else
			{
				stopTest();
				speedTestApi.stop();
			}
		}
	};

	private View.OnClickListener historyClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			analytics.track(new Analytic.Builder().withEvent(Analytic.Event.SPEED_TEST_HISTORY_TAPPED).build());
			Intent intent = new Intent(SpeedTestActivity.this, SpeedTestHistoryActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.speed_test_activity_layout);

		statusControl = (ConnectivityStatusControl) findViewById(R.id.connectivity_speed_test_connectivity_status);
		statusControl.setStatusListener(this);

		actionButton = (Button) findViewById(R.id.connectivity_speed_test_button);
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(startClickListener);

		findViewById(R.id.history_button).setOnClickListener(historyClickListener);

		pingGauge = (SpeedDial) findViewById(R.id.connectivity_speed_test_ping_gauge);
		uploadGauge = (SpeedDial) findViewById(R.id.connectivity_speed_test_upload_gauge);
		downloadGauge = (SpeedDial) findViewById(R.id.connectivity_speed_test_download_gauge);

		speedTestApi = GarviMexApi.getInstance(this).getSpeedTestApi();
		speedTestApi.setCallback(speedTestCallback);

		resetGauges();

		analytics = AnalyticsHelper.getAnalyticsTracker(this);
		window = getWindow();
		buttonLabels = new String[2];
		buttonLabels[startIndex] = getResources().getString(R.string.connectivity_speed_test_start_test);
		buttonLabels[stopIndex] = getResources().getString(R.string.connectivity_speed_test_stop_test);
		actionButton.setText(buttonLabels[startIndex]);

		articleLink = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);
		articleLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TroubleshootingArticleActivity.startById(SpeedTestActivity.this, "speed-test");
			}
		});

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Stopping after registering clears any run left over from before the pause.
		speedTestApi.registerForNetworkChanges();
		speedTestApi.stop();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		speedTestApi.unregisterFromNetworkChanges();

		// A running test is cancelled and the dials and label are reset; otherwise cancelTest is
		// called.
		if (speedTestApi.isRunning())
		{
			stopTest();
		}
		else
		{
			cancelTest();
		}
	}

	private void resetGauges()
	{
		pingGauge.setMetricAndValue("...", 0.0f);
		uploadGauge.setMetricAndValue("...", 0.0f);
		downloadGauge.setMetricAndValue("...", 0.0f);
	}

	public final void startTest()
	{

		// Refuses to start while a run is in progress or before a connection change has supplied a
		// network.
		if (speedTestApi.isRunning() || StringUtils.isEmpty(selectedServer))
		{
			return;
		}

		// The screen stays on until finishTest clears the flag.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cancelled = false;

		pingGauge.setMetricAndValue("...", 0.0f);
		uploadGauge.setMetricAndValue("...", 0.0f);
		downloadGauge.setMetricAndValue("...", 0.0f);

		speedTestApi.start();

	}

	private void cancelTest()
	{

		// cancelled is set before finishTest, so the run is logged as "Canceled".
		if (speedTestApi.isRunning())
		{
			cancelled = true;
			speedTestApi.stop();
			finishTest(null);
		}

	}

	private void stopTest()
	{

		cancelTest();
		resetUi();

	}

	private void finishTest(SpeedTestResult result)
	{

		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		logResult(result);

	}

	private void logResult(SpeedTestResult result)
	{
		Analytic.Builder builder = new Analytic.Builder()
				.withEvent(Analytic.Event.SPEED_TEST_RUN);

		if (result == null)
		{
			// A null result means no results were fetched; the cancelled flag decides between
			// "Canceled" and "Failed".
			builder.withProperty(Analytic.Property.RESULT, cancelled ? "Canceled" : "Failed");
		}
		else
		{
			builder.withProperty(Analytic.Property.RESULT, "Succeeded")
					.withProperty(Analytic.Property.DOWNLOAD_SPEED, result.getDownloadMbps())
					.withProperty(Analytic.Property.NETWORK_NAME, result.getNetworkName())
					.withProperty(Analytic.Property.NETWORK_TYPE, result.getNetworkTypeName())
					.withProperty(Analytic.Property.PING_IN_MILLISECONDS, result.getPingMs())
					.withProperty(Analytic.Property.UPLOAD_SPEED, result.getUploadMbps());
		}

		analytics.track(builder.build());

	}

	private void resetUi()
	{
		resetGauges();
		setRunning(false);
	}

	@Override
	public final void onWifiSelected()
	{
		// Order matters: setRunning(false) runs before the button is disabled, since it has no
		// effect afterwards. onConnectionChanged sets the new network and re-enables the button
		// after requestWifi.
		stopTest();
		speedTestApi.stop();

		selectedServer = null;
		setRunning(false);
		actionButton.setEnabled(false);

		speedTestApi.requestWifi();
	}

	@Override
	public final void onCellularSelected()
	{
		// Same sequence as onWifiSelected, ending in a cellular request.
		stopTest();
		speedTestApi.stop();

		selectedServer = null;
		setRunning(false);
		actionButton.setEnabled(false);

		speedTestApi.requestCellular();
	}

	public final void setRunning(boolean running)
	{
		// While the button is disabled, both the running flag and the label stay frozen.
		if (!actionButton.isEnabled())
		{
			return;
		}

		this.running = running;
		updateButtonText();
	}

	public final boolean isRunning()
	{
		return running;
	}

	private void updateButtonText()
	{
		actionButton.setText(buttonLabels[currentButtonIndex()]);
	}

	private int currentButtonIndex()
	{
		return running ? stopIndex : startIndex;
	}

	@Override
	protected String getAnalyticsId()
	{
		return "speed_test_activity";
	}
}
