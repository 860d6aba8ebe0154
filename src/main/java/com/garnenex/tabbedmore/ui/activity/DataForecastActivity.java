/*
 * Shows the current billing period's data use against the plan. onCreate builds the date formats
 * and binds the views. It asks a DataPlanManager for the data unit that labels the zero end of the
 * scale, and wires taps to the plan setup screen and a troubleshooting article. Each onResume
 * requests a fresh summary, whose callback fills the used and total amounts, the period dates, the
 * graph's used and expected percentages, and a colour for the used-data text. The monitor and
 * formatters made in onCreate are read by those callbacks, so onCreate must run first.
 */
package com.garnenex.tabbedmore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.activity.SingleFragmentActivity;
import com.garnenex.base.ui.control.DataForecastGraph;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.alerts.DataPlanManager;
import com.garnenex.tabbedmore.ui.model.DataManagerStatus;
import com.garnenex.tabbedmore.ui.fragment.DataForecastSetupFragment;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.uscellular.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DataForecastActivity extends BaseActionBarActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Both date patterns come from string resources; the month/day format labels the period
		// start and end, and the month/year format labels the header.
		simpleDateHourFormat = TimeUtils.getSimpleDateWithLocale(getString(R.string.month_day));
		simpleDateYearFormat = TimeUtils.getSimpleDateWithLocale(getString(R.string.month_year));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_forecast_activity_layout);

		unitFormatter = new DataSizeFormatter(this);

		usedData = (TextView) findViewById(R.id.text_used_data);
		usedData.setText(getString(R.string.top_consumer_loading_text));

		startData = (TextView) findViewById(R.id.start_data);
		// The monitor gets its own DataSizeFormatter, separate from unitFormatter, which this
		// activity uses for its own labels.
		monitor = new DataPlanManager(
				GarviMexApi.getInstance(this).getDataMonitorApi(),
				new DataSizeFormatter(this));

		// Asynchronous: the start label reads "0 " plus the unit suffix only once the units
		// arrive.
		monitor.requestUnits(new UICallback()
		{
			@Override
			protected final void onComplete(Object result)
			{
				DataUnits units = (DataUnits) result;
				startData.setText("0 " + unitFormatter.getUnitSuffix(units));
			}
		});

		totalData = (TextView) findViewById(R.id.total_data);
		totalData.setText(getString(R.string.top_consumer_loading_text));

		header = (TextView) findViewById(R.id.data_forecast_header);
		planStatus = (TextView) findViewById(R.id.data_forecast_my_plan_status);

		planArea = (RelativeLayout) findViewById(R.id.data_forecast_my_plan_area);

		startDate = (TextView) findViewById(R.id.text_start_date);
		endDate = (TextView) findViewById(R.id.text_end_date);

		long now = System.currentTimeMillis();

		header.setText(simpleDateYearFormat.format(now));

		planArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(DataForecastActivity.this, SingleFragmentActivity.class);
				// The setup fragment is named by class name under the "showFragment" key for the
				// generic single-fragment host.
				intent.putExtra("showFragment", DataForecastSetupFragment.class.getName());
				startActivity(intent);
			}
		});

		articleLink = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);
		articleLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TroubleshootingArticleActivity.startById(DataForecastActivity.this, "data-overage");
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Requested on every resume rather than once, so the view is refilled when the user comes
		// back, for example from the setup screen.
		monitor.requestSummary(new UICallback()
		{
			@Override
			protected void onComplete(Object result)
			{
				DataManagerStatus status = (DataManagerStatus) result;

				graph = (DataForecastGraph) findViewById(R.id.data_forecast_graph);

				long usedBytes = status.usedBytes;
				long totalBytes = status.totalBytes;
				Pair parts = unitFormatter.formatSize(usedBytes);
				// The plural form depends on the bare numeric value: a value of exactly 1.0 picks
				// quantity 1, and anything else, such as 1.5, picks quantity 2.
				boolean singular = DataSizeFormatter.toValueAndUnit(usedBytes).first.doubleValue() == 1.0;
				int quantity = singular ? 1 : 2;
				usedData.setText(getResources().getQuantityString(R.plurals.data_forecast_used, quantity, (String) parts.first + (String) parts.second));

				if (status.unlimited)
				{
					planStatus.setText(getResources().getString(R.string.unlimited));
					totalData.setText(getString(R.string.unlimited));
					graph.setIsUnlimited(true);
					// For unlimited plans the fraction is used bytes over cycle bytes, for example
					// 2 GB of a 4 GB cycle gives 0.5. A zero cycleBytes gives Infinity, or NaN
					// when usedBytes is also zero.
					graph.setPercentageUsed((double) usedBytes / status.cycleBytes);
				}
				else
				{
					String planText = monitor.formatUsage(totalBytes);
					planStatus.setText(planText + " / " + getResources().getString(com.garvimex.alerts.R.string.md_month));
					totalData.setText(planText);
					graph.setIsUnlimited(false);
					graph.setPercentageUsed(status.percentageUsed);
				}

				startDate.setText(simpleDateHourFormat.format(status.periodStart.getTime()));

				Calendar end = status.periodEnd;

				// the last day of the billing period is the day before
				// the period end.
				int day = Math.min(end.get(Calendar.DAY_OF_MONTH), end.getActualMaximum(Calendar.DAY_OF_MONTH));
				// This mutates status.periodEnd in place. An end on the 15th shows the 14th; an
				// end on the 1st sets day 0, which a lenient Calendar rolls back to the last day
				// of the previous month.
				end.set(Calendar.DAY_OF_MONTH, day - 1);

				endDate.setText(simpleDateHourFormat.format(end.getTime()));

				graph.setExpectedPercentage(status.expectedPercentage);
				if (status.unlimited)
				{
					usedData.setTextColor(ActivityHelper.getDefaultTextColor(DataForecastActivity.this));
				}
				else
				{
					// Colour rules for limited plans: 90% or more uses primary_alert; otherwise
					// use above the expected percentage uses alert, for example 0.7 against 0.6;
					// anything else uses help.
					if (graph.getPercentageUsed() >= 0.9f)
					{
						usedData.setTextColor(getResources().getColor(R.color.primary_alert));
					}
					else if (graph.getPercentageUsed() > graph.getExpectedPercentage())
					{
						usedData.setTextColor(getResources().getColor(R.color.alert));
					}
					else
					{
						usedData.setTextColor(getResources().getColor(R.color.help));
					}
				}
			}
		});
	}

	@Override
	protected String getAnalyticsId()
	{
		return "data_manager";
	}

	/**
	 * Fields without private are the ones read from the anonymous callbacks. The graph is looked
	 * up again in each summary callback.
	 */
	DataForecastGraph graph;

	SimpleDateFormat simpleDateHourFormat;
	private SimpleDateFormat simpleDateYearFormat;

	DataSizeFormatter unitFormatter;

	DataPlanManager monitor;

	TextView startData;
	TextView totalData;
	private RelativeLayout planArea;
	TextView usedData;
	private TextView header;
	TextView startDate;
	TextView endDate;
	TextView planStatus;

	private TroubleshootingArticleLinkView articleLink;
}
