/*
 * Gathers diagnostic findings for a chosen set of check types. A Builder records the requested
 * CheckTypes in order, and run starts a BuildTask whose background step calls collect. collect
 * maps each type to a factory that returns a Maybe, depending on feature flags read from
 * ClientFeatureDao, and keeps only the present values. The resulting list is wrapped in a new
 * DrawingTargetProvider and passed to the callback, if it is still reachable. Each Finding carries
 * its check type, its category and an optional Scorer whose score falls back to 0.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DrawingTargetProvider {
    /**
     * Findings appear in the order their checks were added; disabled checks leave no entry, so the
     * size can be smaller than the number of checks. A type added twice can appear twice.
     */
    public final List<Finding> diagnostics;

    /**
     * Private, so the only way to get an instance is Builder.collect.
     */
    private DrawingTargetProvider(List<Finding> collection) {
        this.diagnostics = collection;
    }

    public static class Finding {
        public final CheckType check;
        public final Category category;
        private final Scorer scorer;

        /**
         * getScore asks the scorer on every call and never caches the result.
         */
        public interface Scorer {
            int score();
        }

        public enum Category {
            HEALTH,
            PROTECTION;

            /**
             * Three int constants, 1, 2 and 3, exposed in that order by values().
             */
            public static final class CategoryValues {
                public static final int VALUE_ONE = 1;
                public static final int VALUE_THREE = 3;
                public static final int VALUE_TWO = 2;
                private static final int[] VALUES = new int[]{VALUE_ONE, VALUE_TWO, VALUE_THREE};

                /**
                 * Returns a copy, so changing the returned array never alters VALUES.
                 */
                public static int[] values() {
                    return VALUES.clone();
                }

                protected CategoryValues() {
                }
            }
        }

        /**
         * Every constant here has a case in Builder.collect; a new constant without one falls to
         * the default branch and is skipped without any error.
         */
        public enum CheckType {
            APP_BATTERY_USAGE,
            APP_DATA_USAGE,
            APP_UPDATE,
            BACKUP,
            BATTERY_HEALTH,
            BATTERY_LIFE,
            BATTERY_REMAINING,
            BATTERY_VOLTAGE,
            CHARGE_IRREGULAR,
            CHARGE_RATE,
            CHARGE_WEAK,
            DATA_OVERAGE,
            LOST_DEVICE,
            LOW_STORAGE,
            MALWARE,
            ROOTED,
            SIGNAL_QUALITY,
            TEMPERATURE,
            WIFI_SECURITY,
            OBSOLETE_APPS
        }

        public Finding(CheckType checkType, Category category, Scorer scorer) {
            this.check = checkType;
            this.category = category;
            this.scorer = scorer;
        }

        /**
         * A null scorer gives 0; otherwise the scorer is asked on each call.
         */
        public final int getScore() {
            return this.scorer != null ? this.scorer.score() : 0;
        }
    }

    /**
     * The checks list is never cleared, so calling run again repeats every check added so far.
     */
    public static final class Builder {
        private List<Finding.CheckType> checks = new ArrayList();
        private Context context;
        private ClientFeatureDao featureDao;

        private Builder(Context context, ClientFeatureDao clientFeatureDao) {
            this.context = context;
            this.featureDao = clientFeatureDao;
        }

        /**
         * Takes the ClientFeatureDao from the CoreDatabase singleton for this context.
         */
        public Builder(Context context) {
            this(context, CoreDatabase.getInstance(context).getClientFeatureDao());
        }

        /**
         * Appends without removing duplicates and returns this, so calls can be chained.
         */
        public final Builder addCheck(Finding.CheckType checkType) {
            this.checks.add(checkType);
            return this;
        }

        /**
         * Collection runs off the calling thread; the callback receives the result later.
         */
        public final void run(Callback<DrawingTargetProvider> callback) {
            // No arguments are passed to the task; its background step reads everything from this
            // builder.
            new BuildTask(this, callback).executeInParallel(new Void[0]);
        }

        /**
         * Runs on BuildTask's background step. Example: checks [TEMPERATURE, CHARGE_IRREGULAR],
         * where only the battery temperature feature is enabled, give one TemperatureCheck
         * finding, because the RAPID_POWER gate returns nothing.
         */
        final DrawingTargetProvider collect() {
            List<Finding> list = new ArrayList();
            for (Finding.CheckType checkType : this.checks) {
                Maybe create;
                // Most cases call the check class's own factory, which applies its own feature
                // test; CHARGE_IRREGULAR and DATA_OVERAGE are tested inline here.
                switch (checkType) {
                    case APP_BATTERY_USAGE:
                        create = AppBatteryUsageCheck.create(this.context, this.featureDao);
                        break;
                    case APP_DATA_USAGE:
                        create = AppDataUsageCheck.create(this.context, this.featureDao);
                        break;
                    case APP_UPDATE:
                        create = AppUpdateCheck.create(this.context, this.featureDao);
                        break;
                    case BACKUP:
                        create = BackupCheck.create(this.context, this.featureDao);
                        break;
                    case BATTERY_HEALTH:
                        create = BatteryHealthCheck.create(this.context, this.featureDao);
                        break;
                    case BATTERY_VOLTAGE:
                        create = BatteryVoltageCheck.create(this.context, this.featureDao);
                        break;
                    case BATTERY_LIFE:
                        create = BatteryLifeCheck.create(this.context, this.featureDao);
                        break;
                    case BATTERY_REMAINING:
                        create = BatteryRemainingCheck.create(this.context, this.featureDao);
                        break;
                    case CHARGE_RATE:
                        create = ChargeRateCheck.create(this.context, this.featureDao);
                        break;
                    case ROOTED:
                        create = RootedAlert.createIfEnabled(this.context, this.featureDao);
                        break;
                    case WIFI_SECURITY:
                        create = WifiSecurityCheck.create(this.context, this.featureDao);
                        break;
                    case SIGNAL_QUALITY:
                        create = SignalQualityCheck.createIfEnabled(this.context, this.featureDao);
                        break;
                    case TEMPERATURE:
                        create = TemperatureCheck.createIfEnabled(this.context, this.featureDao);
                        break;
                    case MALWARE:
                        create = MalwareAlert.createIfEnabled(this.context, this.featureDao);
                        break;
                    case OBSOLETE_APPS:
                        create = ObsoleteAppsAlert.createIfEnabled(this.context, this.featureDao);
                        break;
                    case CHARGE_WEAK:
                        create = WeakChargerCheck.createIfEnabled(this.context, this.featureDao);
                        break;
                    case CHARGE_IRREGULAR:
                        if (this.featureDao.isMDEnabled(AlertType.RAPID_POWER.featureName)) {
                            create = Maybe.just(new ChargeIrregularCheck(this.context));
                        } else {
                            create = Maybe.nothing();
                        }
                        break;
                    case DATA_OVERAGE:
                        // Both the DATA_OVERAGE feature and the "tools.datamonitor" feature must
                        // be on; if either is off, the result is nothing.
                        if (this.featureDao.isMDEnabled(AlertType.DATA_OVERAGE.featureName)
                                && this.featureDao.isEnabled("tools.datamonitor")) {
                            create = Maybe.just(new DataOverageAlert(this.context));
                        } else {
                            create = Maybe.nothing();
                        }
                        break;
                    case LOW_STORAGE:
                        create = LowStorageAlert.createIfEnabled(this.context, this.featureDao);
                        break;
                    case LOST_DEVICE:
                        create = LostDeviceAlert.createIfEnabled(this.context, this.featureDao);
                        break;
                    // No current constant reaches this branch; it turns any unhandled type into an
                    // absent result.
                    default:
                        create = Maybe.nothing();
                        break;
                }
                // An absent result adds no placeholder, so the list holds only findings that were
                // actually created.
                if (create.hasValue()) {
                    list.add((Finding) create.getValue());
                }
            }
            return new DrawingTargetProvider(list);
        }

        /**
         * Holds the builder until its checks have run, and the callback weakly, so a pending task
         * does not keep the callback alive; if the callback has been collected, the result is
         * dropped.
         */
        public static final class BuildTask extends ParallelAsyncTask {
            private final Builder builder;
            private final WeakReference<Callback<DrawingTargetProvider>> callback;

            @Override
            protected final void onPostExecute(Object dto) {
                DrawingTargetProvider drawingTargetProvider = (DrawingTargetProvider) dto;
                Callback callback = (Callback) this.callback.get();
                if (callback != null) {
                    callback.complete((Object) drawingTargetProvider);
                }
            }

            BuildTask(Builder builder, Callback<DrawingTargetProvider> callback) {
                this.builder = builder;
                this.callback = new WeakReference(callback);
            }

            @Override
            protected final Object doInBackground(Object... voids) {
                // Runs every requested check away from the caller's thread.
                return this.builder.collect();
            }
        }
    }
}
