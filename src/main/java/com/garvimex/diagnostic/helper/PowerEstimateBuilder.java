package com.garvimex.diagnostic.helper;

import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.proxy.BatteryUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to build out {@link UsageInterval} instances.
 */
public final class PowerEstimateBuilder {
    double totalPower;
    HashMap<BatteryUser.DrainType, Double> drainByType = new HashMap<>();

    long durationMs;
    /**
     * Integer.MIN_VALUE marks an unset bound for fillDefaults.
     */
    int maxValue = Integer.MIN_VALUE;
    int minValue = Integer.MIN_VALUE;
    /**
     * Drain percentages are multiplied by this budget to get power; 0.25 gives 2,500.
     */
    double totalBudget = 10_000d;

    public int appUserCount;
    public int otherUserCount;
    public String packageName;
    public String displayName;
    public double percent;
    /**
     * Which check the built interval is meant for, as the caller marks it (1 poor signal, 2 app
     * consumption); build() does not read it.
     */
    public int recordType;
    long startTime = 0;
    long endTime = System.currentTimeMillis();

    /**
     * Fills in the default min and max values.
     * @return the builder's state
     */
    public PowerEstimateBuilder fillDefaults() {
        if (this.maxValue == Integer.MIN_VALUE) {
            this.maxValue = 100;
        }

        // Keeps the two bounds 10 apart: an unset min becomes max - 10 (100 gives 90); a set min
        // forces max to min + 10.
        if (this.minValue == Integer.MIN_VALUE) {
            this.minValue = this.maxValue - 10;
        } else {
            this.maxValue = this.minValue + 10;
        }

        return this;
    }

    /**
     * Sets the time interval to be the last 30 minutes of usage
     * @return the current state of the builder
     */
    public PowerEstimateBuilder useLastThirtyMinutes() {
        // 30 * 60 * 1000 = 1,800,000 ms, ending at the builder's end time.
        this.durationMs = 30 * 60 * 1000;
        this.startTime = this.endTime - this.durationMs;
        return this;
    }

    /**
     * Adds battery usage for a system user.
     * @param type the type of the user
     * @return the builder's state
     */
    public PowerEstimateBuilder addDrain(final BatteryUser.DrainType type, final double percentage) {
        // A repeated type replaces its stored percentage, yet totalPower still adds both values.
        this.drainByType.put(type, percentage);
        this.totalPower += percentage;
        return this;
    }

    private static BatteryUser createFakeUser(final double usage, final int idx) {
        final BatteryUser user = new BatteryUser();
        user.setUid(10_000 + idx);
        user.setName("Name " + idx);
        user.setPower(usage);
        user.setDefaultPackageName("package" + idx);
        user.setDrainType(BatteryUser.DrainType.APP);
        return user;
    }

    /**
     * Builds out the current state of this class.
     * @return the usage interval instance based on the current state of this builder.
     */
    public UsageInterval build() {
        // A named app forces the app-user count to exactly 1, overriding any count set earlier.
        if (this.packageName != null && this.displayName != null) {
            this.appUserCount = 1;
        }

        // Each drain type counts as one user alongside the app and other users.
        final int totalAppCount = this.appUserCount + this.otherUserCount + this.drainByType.size();

        final UsageInterval interval = new UsageInterval(this.startTime,
                this.endTime,
                this.minValue - this.maxValue,
                totalAppCount);

        final double percentDrain = this.totalBudget * this.percent;
        final double remainingBudget = this.totalBudget * this.totalPower;

        // Add any given drain types
        for (final Map.Entry<BatteryUser.DrainType, Double> entry : this.drainByType.entrySet()) {
            final double drainPct = entry.getValue();
            final BatteryUser.DrainType type = entry.getKey();
            final double power = this.totalBudget * drainPct;
            final BatteryUser user = new BatteryUser();
            user.setName("System user " + type.name());
            user.setPower(power);
            user.setPercent(drainPct);
            user.setDrainType(type);
            interval.addUser(user);
        }

        // Add an app user, if we were told
        if (this.packageName != null && this.displayName != null) {
            final BatteryUser user = new BatteryUser();
            user.setUid(10_000);
            user.setDrainType(BatteryUser.DrainType.APP);
            user.setName(this.displayName);
            user.setDefaultPackageName(this.packageName);
            user.setPower(percentDrain);
            user.setPercent(this.percent);
            interval.addUser(user);
        } else {
            // Otherwise add the number of users we were told to
            for (int i = 0; i < this.appUserCount; i++) {
                interval.addUser(createFakeUser(percentDrain, i));
            }
        }

        if (this.otherUserCount > 0) {
            // Split what is left of the budget evenly among the other users
            final double usage = (this.totalBudget - remainingBudget - (percentDrain * this.appUserCount)) / this.otherUserCount;
            for (int i = 0; i < this.otherUserCount; i++) {
                // Indices start after the app users so fake uids and names do not collide with
                // theirs.
                interval.addUser(createFakeUser(usage, i + this.appUserCount));
            }
        }

        interval.distributePercents();
        return interval;
    }
}
