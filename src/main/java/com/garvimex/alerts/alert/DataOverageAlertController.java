/*
 * Raises data-plan usage alerts from two ordered triggers. Each trigger pairs an instance id, a
 * condition over the usage calculator, the network info and the data model, and a callback that
 * fills in title, message and JSON data. buildAlerts walks the list and, for each trigger whose
 * condition holds, creates an AlertData stamped with the alert code and trigger id, lets the
 * callback complete it, and returns all such alerts. The second-threshold trigger fires at or
 * above the model's secondary threshold, and the first-threshold trigger only below it and when
 * the classifier agrees. For a stable usage fraction, at most one alert therefore comes back.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.util.Pair;

import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.DataUnits;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SDKAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.DataOverageAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.util.Condition;
import com.garvimex.base.util.DataPlanClock;
import com.garvimex.base.data.device.DataLimitCalculator;
import com.garvimex.ml.classification.BinaryClassificationModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOverageAlertController extends SDKAlertController {


    public static final String REMAINING_DAYS_IN_CYCLE = "remaining_days";
    public static final String USAGE_PERCENTAGE = "data_usage_percentage";
    public static final String EXPECTED_USAGE_PERCENTAGE = "expected_usage_percentage";

    public static final String DATA_USED_BYTES = "data_used";
    public static final String DATA_LIMIT_BYTES = "data_limit";

    public static final String FIRST_TRIGGER = "first_threshold";
    public static final String SECOND_TRIGGER = "second_threshold";


    private MobileNetworkInfoProvider networkInfo;
    private DataLimitCalculator dataUsage;
    private DataOverageAlertDataModel dataModel;

    /**
     * Ordered list of triggers, filled once by the constructor with the second threshold first;
     * buildAlerts returns alerts in this order.
     */
    private List<PendingAlert> triggers;

    public DataOverageAlertController(Context context, DataLimitCalculator calc, MobileNetworkInfoProvider networkInfo, DataModelProvider dataModelProvider) {
        super(context);

        this.dataUsage = calc;
        this.networkInfo = networkInfo;

        dataModel = dataModelProvider.getDataOverage();

        triggers = new ArrayList<>(2);

        triggers.add(new PendingAlert(SECOND_TRIGGER, new Condition<Void>(){
            @Override
            public boolean isMet() {
                return isSecondThresholdReached();
            }
        }, new Callback<AlertData>(){
            @Override
            protected void onComplete(AlertData alert) {
                // Strictly above 1 means past the limit; exactly at the limit (fraction 1.0) falls
                // to the percentage title and shows "100%".
                if(dataUsage.getUsedFraction() > 1) {
                    String msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_title_over_data_limit);
                    msg = msg.replace("{data_plan_limit}", dataUsage.formatLimit(Locale.getDefault()));

                    // scaleBytes splits the overage in bytes into a number (first) and a DataUnits
                    // unit (second), which the next lines format as e.g. "1.46" plus the unit
                    // suffix.
                    Pair overLimit = DataPlanClock.scaleBytes(dataUsage.getBytesUsedSinceReset() - dataUsage.getLimitBytes());

                    NumberFormat fmt = NumberFormat.getInstance(Locale.getDefault());
                    // Applying "#.##" to the locale's own DecimalFormat keeps the locale's decimal
                    // separator while capping at two fraction digits, so 1.456 becomes "1.46" and
                    // 2.0 becomes "2". The fallback builds a DecimalFormat for the default locale
                    // with the same pattern.
                    if (fmt instanceof DecimalFormat) {
                        ((DecimalFormat) fmt).applyPattern("#.##");
                    } else {
                        fmt = new DecimalFormat("#.##");
                    }

                    StringBuilder builder = new StringBuilder(fmt.format(overLimit.first));
                    builder.append(" ");
                    builder.append(dataUsage.formatter.getUnitSuffix((DataUnits) overLimit.second));

                    msg = msg.replace("{over_data_usage}", builder.toString());

                    alert.setTitle(msg);
                } else {
                    String msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_title);
                    // Fraction times 100, rounded, e.g. 0.856 gives "86%".
                    msg = msg.replace("{data_usage_percent}", Math.round(dataUsage.getUsedFraction() * 100) + "%");
                    msg = msg.replace("{data_plan_limit}", dataUsage.formatLimit(Locale.getDefault()));
                    alert.setTitle(msg);
                }

                // The cast drops the fraction of a day, so 2.7 days shows as 2 and anything below
                // 1 shows as 0 and takes the plural template; only a truncated value of exactly 1
                // uses the singular one.
                int remain = (int)dataUsage.getDaysUntilNextReset();

                if(remain == 1) {
                    String msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_message_one);
                    alert.setMessage(msg.replace("{days}", String.valueOf(remain)));
                } else {
                    String msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_message_other);
                    alert.setMessage(msg.replace("{days}", String.valueOf(remain)));
                }

                // A JSON failure is only reported; the alert keeps its title and message and
                // buildAlerts still returns it, without data.
                try {
                    alert.setData(new JSONObject()
                            .put(DATA_USED_BYTES, dataUsage.getBytesUsedSinceReset())
                            .put(DATA_LIMIT_BYTES, dataUsage.getLimitBytes())
                            .put(REMAINING_DAYS_IN_CYCLE, dataUsage.getDaysUntilNextReset())
                            .put(USAGE_PERCENTAGE, dataUsage.getUsedFraction())
                            .put(EXPECTED_USAGE_PERCENTAGE, dataUsage.getDailyAverage())
                            .toString());
                } catch (JSONException e) {
                    BugTracker.report("Failed to create data overage alert data", e);
                }
            }
        }));
        triggers.add(new PendingAlert(FIRST_TRIGGER, new Condition<Void>() {
            @Override
            public boolean isMet() {
                return isFirstThresholdReached();
            }
        }, new Callback<AlertData>(){
            @Override
            protected void onComplete(AlertData alert) {
                // This trigger only fires below the secondary threshold, so it never needs the
                // over-limit title.
                String msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_title);

                alert.setTitle(msg
                        .replace("{data_usage_percent}", Math.round(dataUsage.getUsedFraction() * 100) + "%")
                        .replace("{data_plan_limit}", dataUsage.formatLimit(Locale.getDefault())));

                int remain = (int)dataUsage.getDaysUntilNextReset();

                if(remain == 1) {
                    msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_message_one);
                    alert.setMessage(msg.replace("{days}", String.valueOf(remain)));
                } else {
                    msg = DataOverageAlertController.this.context.getString(R.string.pg_data_plan_overage_alert_message_other);
                    alert.setMessage(msg.replace("{days}", String.valueOf(remain)));
                }

                try {
                    alert.setData(new JSONObject()
                            .put(DATA_USED_BYTES, dataUsage.getBytesUsedSinceReset())
                            .put(DATA_LIMIT_BYTES, dataUsage.getLimitBytes())
                            .put(REMAINING_DAYS_IN_CYCLE, dataUsage.getDaysUntilNextReset())
                            .put(USAGE_PERCENTAGE, dataUsage.getUsedFraction())
                            .put(EXPECTED_USAGE_PERCENTAGE, dataUsage.getDailyAverage())
                            .toString());
                } catch (JSONException e) {
                    BugTracker.report("Failed to create data overage alert data", e);
                }
            }
        }));
    }

    /**
     * True when mobile data is usable and the used fraction has reached the secondary threshold
     * inclusively, e.g. 0.9 against a threshold of 0.9.
     */
    protected final boolean isSecondThresholdReached() {
        boolean condition = isMobileDataUsable()
                && dataUsage.getUsedFraction() >= dataModel.getSecondaryThreshold();

        return condition;
    }


    /**
     * Holds only below the secondary threshold and only when the model's classifier calls the used
     * fraction positive, so it never holds together with the second trigger for the same fraction.
     */
    protected boolean isFirstThresholdReached() {
        final double used = dataUsage.getUsedFraction();

        // The model must be a BinaryClassificationModel; any other type makes this cast throw.
        BinaryClassificationModel model = (BinaryClassificationModel)dataModel.getPredictionModel();

        boolean condition = isMobileDataUsable()
                && used < dataModel.getSecondaryThreshold()
                && model.isPositive(dataUsage.getUsedFraction());

        return condition;
    }

    /**
     * Needs a limit, no unlimited flag and mobile data switched on; if any check fails, neither
     * trigger fires.
     */
    private boolean isMobileDataUsable() {
        return dataUsage.hasLimit() && !dataUsage.isUnlimited() && networkInfo.isMobileDataEnabled();
    }

    @Override
    public List<AlertData> buildAlerts() {

        List<AlertData> alerts = new ArrayList<>();

        // Each met trigger gets a fresh AlertData whose code and instance id are set before the
        // callback, so the callback only adds text and data.
        for(PendingAlert condition : triggers ) {
            if(condition.condition.isMet()) {

                AlertData alert = new AlertData();
                alert.setCode(getAlertCode());
                alert.setInstanceId(condition.instanceId);

                condition.callback.complete(alert);

                alerts.add(alert);
            }
        }

        return alerts;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.DATA_OVERAGE;
    }

    /**
     * Binds a trigger's instance id to the condition to test and the callback that completes its
     * alert.
     */
    private final class PendingAlert {
        public final String instanceId;
        public final Condition<Void> condition;
        public final Callback<AlertData> callback;

        public PendingAlert(String id, Condition<Void> condition, Callback<AlertData> callback) {
            this.instanceId = id;
            this.condition = condition;
            this.callback = callback;
        }
    }
}
