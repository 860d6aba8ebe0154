/*
 * Sets up a data plan: the user picks monthly or unlimited, a monthly start day, a limit and the
 * data used so far, and the choices are saved through a DataPlanManager before
 * DataForecastActivity opens. onCreate keeps the host context and an analytics tracker, and
 * onCreateView binds the views, registers listeners and asks the manager for the stored unlimited
 * flag, reset day, limit and usage, each filled in by its own UICallback. The complete button
 * parses the text fields, shows any errors on the fields and announces them, then stores usage and
 * plan type and records both as analytics properties. periodStartDay is shared state: it is
 * written by the reset-day callback and by the start-day dialog, and read when saving.
 */
package com.garnenex.tabbedmore.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnenex.datasize.parser.DataSizeParser;
import com.garnenex.datasize.parser.SizeParser;
import com.garnenex.datasize.model.SizeInput;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.base.util.Either;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.alerts.DataPlanManager;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.PeoplePropertyTracker;
import com.garnenex.tabbedmore.ui.activity.DataForecastActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.tools.DataMonitorApi;
import com.garvimex.uscellular.android.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DataForecastSetupFragment extends BaseActionBarFragment {

    /**
     * Used only to log a DataMonitorException thrown while saving the plan.
     */
    final static LogHelper log = new LogHelper(DataForecastSetupFragment.class.getSimpleName());

    /**
     * The host activity, captured in onCreate; used for resources, building the dialog and
     * starting DataForecastActivity.
     */
    Context context;
    /**
     * Receives the plan size and usage as properties, only after a save succeeds.
     */
    PeoplePropertyTracker propertyTracker;
    DataPlanManager forecastManager;
    /**
     * Checked buttons get activeTextColor (white) and unchecked ones get inactiveTextColor (the
     * theme's lightAccent); both are set in onCreateView before any listener can run.
     */
    int activeTextColor;
    int inactiveTextColor;

    RadioButton monthlyRadioButton;
    RadioButton unlimitedRadioButton;
    LinearLayout nextPeriodArea;
    TextView periodStartDateText;
    LinearLayout dataLimitArea;
    EditText dataLimitText;
    RadioButton dataLimitMbUnit;
    RadioButton dataLimitGbUnit;
    EditText dataUsedText;
    RadioButton dataUsedMbUnit;
    RadioButton dataUsedGbUnit;
    private Button completeButton;
    /**
     * Day of month from 1 upward; it indexes R.array.data_period_begins_day as periodStartDay - 1,
     * and it is the value passed to configureMonthlyPlan.
     */
    int periodStartDay;
    /**
     * Holds the dialog's selection until OK is pressed, so Cancel leaves periodStartDay unchanged.
     */
    int pendingPeriodStartDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        propertyTracker = AnalyticsHelper.getPeopleTracker(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.data_forecast_setup_layout, container, false);

        // A new manager is built every time the view is created, wrapping the shared
        // DataMonitorApi and a size formatter for this context.
        forecastManager =
                new DataPlanManager(GarviMexApi.getInstance(context).getDataMonitorApi(), new DataSizeFormatter(context));

        monthlyRadioButton = (RadioButton)view.findViewById(R.id.monthly_radio_button);
        unlimitedRadioButton = (RadioButton)view.findViewById(R.id.unlimited_radio_button);
        nextPeriodArea = (LinearLayout)view.findViewById(R.id.next_data_period_area);
        periodStartDateText = (TextView)view.findViewById(R.id.data_period_start_date);
        dataLimitArea = (LinearLayout)view.findViewById(R.id.data_limit_area);
        dataLimitText = (EditText)view.findViewById(R.id.data_limit_text);
        dataLimitMbUnit = (RadioButton)view.findViewById(R.id.data_limit_mb_unit);
        dataLimitGbUnit = (RadioButton)view.findViewById(R.id.data_limit_gb_unit);
        dataUsedText = (EditText)view.findViewById(R.id.data_used_text);
        dataUsedMbUnit = (RadioButton)view.findViewById(R.id.data_used_mb_unit);
        dataUsedGbUnit = (RadioButton)view.findViewById(R.id.data_used_gb_unit);
        completeButton = (Button)view.findViewById(R.id.data_setup_complete_action_button);

        activeTextColor = ContextCompat.getColor(getContext(), com.jalrorio.mobilemagnet.R.color.white);
        inactiveTextColor = ActivityHelper.getThemeColor(context, com.jalrorio.mobilemagnet.R.attr.lightAccent);

        // Only the checked branch changes visibility: selecting monthly shows the start-day and
        // limit areas, while the unchecked branch just dims the text.
        monthlyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    monthlyRadioButton.setTextColor(activeTextColor);

                    nextPeriodArea.setVisibility(View.VISIBLE);
                    dataLimitArea.setVisibility(View.VISIBLE);

                } else {
                    monthlyRadioButton.setTextColor(inactiveTextColor);
                }
            }
        });

        // Selecting unlimited hides the start-day and limit areas, so in that mode only the usage
        // field stays visible.
        unlimitedRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    unlimitedRadioButton.setTextColor(activeTextColor);

                    nextPeriodArea.setVisibility(View.GONE);
                    dataLimitArea.setVisibility(View.GONE);

                } else {
                    unlimitedRadioButton.setTextColor(inactiveTextColor);
                }
            }
        });

        // set configurations
        forecastManager.requestUnlimited(new UICallback<Boolean>() {
            @Override
            protected void onComplete(Boolean unlimited) {
                // Setting both buttons fires their checked listeners, which also show or hide the
                // monthly-only areas to match the stored plan type.
                unlimitedRadioButton.setChecked(unlimited);
                monthlyRadioButton.setChecked(!unlimited);
                // listeners will handle color changes
            }
        });

        // determine start date
        forecastManager.requestResetDay(new UICallback<Integer>() {
            @Override
            protected void onComplete(Integer startDay) {
                // set default to today if not configured already
                if (startDay == -1) {
                    Calendar calendar = Calendar.getInstance();
                    periodStartDay = calendar.get(Calendar.DAY_OF_MONTH);
                    // DAY_OF_MONTH runs from 1, so on the 15th periodStartDay is 15 and the label
                    // comes from array entry 14.
                    periodStartDateText.setText(context.getResources().getStringArray(R.array.data_period_begins_day)[periodStartDay - 1]);
                } else {
                    periodStartDay = startDay;
                    // A stored day of 31 reads entry 30, so the array needs an entry for every day
                    // a month can have.
                    periodStartDateText.setText(context.getResources().getStringArray(R.array.data_period_begins_day)[periodStartDay - 1]);
                }
            }
        });

        // start date edit dialog
        periodStartDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current day so pressing OK without touching the list keeps the
                // same value.
                pendingPeriodStartDay = periodStartDay;

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(context.getResources().getString(R.string.next_data_period))
                        .setSingleChoiceItems(R.array.data_period_begins_day, periodStartDay - 1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {
                                // which is the 0-based list position, so tapping the first entry
                                // gives day 1.
                                pendingPeriodStartDay = which + 1;
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK commits the pending choice and refreshes the label.
                                periodStartDay = pendingPeriodStartDay;
                                periodStartDateText.setText(context.getResources().getStringArray(R.array.data_period_begins_day)[periodStartDay - 1]);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            // Dismissing drops pendingPeriodStartDay; it is re-seeded on the next
                            // open.
                            dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });

        // set limit
        dataLimitText.setOnClickListener(clearTextOnClickListener);
        // The limit is shown in the largest unit it reaches: zero or less as 0.00 GB, under one GB
        // in MB, otherwise in GB.
        forecastManager.requestLimit(new UICallback<Long>() {
            @Override
            protected void onComplete(Long limit) {
                if (limit <= 0) {
                    dataLimitText.setText(new DecimalFormat("0.00").format(0));
                    // Colors are set directly as well, because a checked-change listener fires
                    // only when the state actually changes, and the button may already be checked.
                    dataLimitGbUnit.setChecked(true);
                    dataLimitGbUnit.setTextColor(activeTextColor);
                    dataLimitMbUnit.setTextColor(inactiveTextColor);
                } else if (limit < DataUnits.GB.getValue()) {
                    // "#.00" has no required integer digit, so a value below one unit loses its
                    // leading zero: half a megabyte displays as .50.
                    dataLimitText.setText(new DecimalFormat("#.00").format((double) limit / DataUnits.MB.getValue()));
                    dataLimitMbUnit.setChecked(true);
                    dataLimitMbUnit.setTextColor(activeTextColor);
                    dataLimitGbUnit.setTextColor(inactiveTextColor);
                } else {
                    // For example a limit of 1.5 GB displays as 1.50 with GB checked.
                    dataLimitText.setText(new DecimalFormat("#.00").format((double) limit / DataUnits.GB.getValue()));
                    dataLimitGbUnit.setChecked(true);
                    dataLimitGbUnit.setTextColor(activeTextColor);
                    dataLimitMbUnit.setTextColor(inactiveTextColor);
                }
            }
        });

        // Keeps the limit unit colors in step when the user switches between MB and GB.
        dataLimitMbUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataLimitMbUnit.setTextColor(isChecked ? activeTextColor : inactiveTextColor);
            }
        });

        dataLimitGbUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataLimitGbUnit.setTextColor(isChecked ? activeTextColor : inactiveTextColor);
            }
        });

        // set usage
        forecastManager.requestUsage(new UICallback<Long>() {
            @Override
            protected void onComplete(Long usage) {
                // Usage follows the same display rules as the limit: zero or less as 0.00 GB,
                // under one GB in MB, otherwise in GB.
                if (usage <= 0) {
                    dataUsedText.setText(new DecimalFormat("0.00").format(0));
                    dataUsedGbUnit.setChecked(true);
                    dataUsedGbUnit.setTextColor(activeTextColor);
                    dataUsedMbUnit.setTextColor(inactiveTextColor);
                } else if (usage < DataUnits.GB.getValue()) {
                    dataUsedText.setText(new DecimalFormat("#.00").format((double) usage / DataUnits.MB.getValue()));
                    dataUsedMbUnit.setChecked(true);
                    dataUsedMbUnit.setTextColor(activeTextColor);
                    dataUsedGbUnit.setTextColor(inactiveTextColor);
                } else {
                    dataUsedText.setText(new DecimalFormat("#.00").format((double) usage / DataUnits.GB.getValue()));
                    dataUsedGbUnit.setChecked(true);
                    dataUsedGbUnit.setTextColor(activeTextColor);
                    dataUsedMbUnit.setTextColor(inactiveTextColor);
                }
            }
        });

        // Both numeric fields share one listener that empties the text and clears the error on
        // tap.
        dataUsedText.setOnClickListener(clearTextOnClickListener);

        dataUsedMbUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataUsedMbUnit.setTextColor(isChecked ? activeTextColor : inactiveTextColor);
            }
        });

        // Keeps the usage unit colors in step when the user switches between MB and GB.
        dataUsedGbUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataUsedGbUnit.setTextColor(isChecked ? activeTextColor : inactiveTextColor);
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered number is read in the unit shown by the checked button: GB when the
                // GB button is checked, MB otherwise.
                SizeParser parser = new DataSizeParser();
                Either<SizeInput.ParseStatus, Long> usageSize =
                        parser
                                .parseNonNegative(
                                        new SizeInput(dataUsedText.getText().toString().trim(),
                                                dataUsedGbUnit.isChecked() ? DataUnits.GB : DataUnits.MB));

                // A usage error is flagged but the method goes on, so a limit error in the same
                // press is shown too.
                if (usageSize.isLeft) {
                    dataUsedText.announceForAccessibility(getString(R.string.data_plan_input_usage_error_message));
                    dataUsedText.setError(getString(R.string.data_plan_input_usage_error_message));
                }

                // In unlimited mode the limit field is never parsed.
                if (unlimitedRadioButton.isChecked()) {
                    if (!usageSize.isLeft) {
                        try {
                            // Usage is stored before the plan type; if either call throws, the
                            // failure is only logged and no navigation happens, though a throw
                            // from the second call comes after the first has already run.
                            forecastManager.setUsage(usageSize.right);
                            forecastManager.enableUnlimitedPlan();
                            propertyTracker.setProperty("Data plan size", "Unlimited");
                            propertyTracker.setProperty("Data plan usage", usageSize.right);
                            Intent intent = new Intent(context, DataForecastActivity.class);
                            context.startActivity(intent);
                        } catch (DataMonitorApi.DataMonitorException e) {
                            log.error("Could not complete unlimited data plan setup", e);
                        }
                    }
                } else {
                    // parsePositive, unlike the usage parse, is used for the limit, so a usage of
                    // zero can be accepted while the limit cannot be zero.
                    Either<SizeInput.ParseStatus, Long> limitSize =
                            parser
                                    .parsePositive(
                                            new SizeInput(dataLimitText.getText().toString().trim(),
                                                    dataLimitGbUnit.isChecked() ? DataUnits.GB : DataUnits.MB));
                    if (limitSize.isLeft) {
                        // INVALID and EMPTY each get their own message; any other failure status
                        // leaves the field without an error.
                        if (limitSize.left == SizeInput.ParseStatus.INVALID) {
                            dataLimitText.announceForAccessibility(getString(R.string.data_plan_input_limit_error_message_invalid));
                            dataLimitText.setError(getString(R.string.data_plan_input_limit_error_message_invalid));

                        } else if (limitSize.left == SizeInput.ParseStatus.EMPTY) {
                            dataLimitText.announceForAccessibility(getString(R.string.data_plan_input_limit_error_message_empty));
                            dataLimitText.setError(getString(R.string.data_plan_input_limit_error_message_empty));
                        }
                    } else if (!usageSize.isLeft) {
                        try {
                            // Reached only when both the limit and the usage parsed; with a usage
                            // error nothing is saved.
                            forecastManager.setUsage(usageSize.right);
                            // periodStartDay here is whatever the reset-day callback or the dialog
                            // last wrote.
                            forecastManager.configureMonthlyPlan(periodStartDay, limitSize.right);
                            propertyTracker.setProperty("Data plan size", limitSize.right);
                            propertyTracker.setProperty("Data plan usage", usageSize.right);
                            Intent intent = new Intent(context, DataForecastActivity.class);
                            context.startActivity(intent);
                        } catch (DataMonitorApi.DataMonitorException e) {
                            log.error("Could not complete monthly data plan setup", e);
                        }
                    }
                }
            }
        });

        View.OnFocusChangeListener focusListener = new AccessibilityFocusListener();
        dataUsedText.setOnFocusChangeListener(focusListener);
        dataLimitText.setOnFocusChangeListener(focusListener);

        return view;
    }

    /**
     * Casts the clicked view to EditText, so it must be attached only to text fields, as it is
     * here.
     */
    private View.OnClickListener clearTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((EditText) v).setText("");
            ((EditText) v).setError(null);
        }
    };

    /**
     * Announce validation errors to make them accessible to blind users
     */
    private final class AccessibilityFocusListener implements View.OnFocusChangeListener {

        /**
         * When a field gains focus, any error already on it is read out, so a user who returns to
         * the field hears why it was rejected.
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view instanceof EditText && hasFocus) {
                CharSequence error = ((EditText)view).getError();
                if (error != null && error.length() > 0) {
                    view.announceForAccessibility(error);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops focus from both fields when the screen resumes; focusing a field again later
        // triggers the error announcement.
        dataLimitText.clearFocus();
        dataUsedText.clearFocus();
    }

    @Override
    public final int getLayoutId() {
        return R.string.data_manager;
    }

    @Override
    public final String getTitleText() {
        return "data_manager_setup";
    }
}
