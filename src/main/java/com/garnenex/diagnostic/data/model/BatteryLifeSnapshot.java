package com.garnenex.diagnostic.data.model;

import android.content.Intent;
import android.os.BatteryManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;

/**
 * Stored by ORMLite in the battery_life_snapshots table; the column name constants below are the
 * names used in that table.
 */
@DatabaseTable(daoClass = BatteryLifeSnapshotDao.class, tableName = "battery_life_snapshots")
public class BatteryLifeSnapshot {

    /**
     * Database columns for storing high level battery life snapshot data.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_END_TIME = "endTime";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_DIFFERENCE = "difference";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_PLUGGED_STATE = "plugged_state";
    public static final String COLUMN_CHARGE_STATE = "charge_state";

    /**
     * How many milliseconds in a minute.
     */
    public static final int MILLIS_TO_MIN = 60 * 1000;
    /**
     * Minimum battery level.
     */
    public static final int MIN_BATTERY_LEVEL = 0;
    /**
     * Maximum battery level.
     */
    public static final int MAX_BATTERY_LEVEL = 100;
    /**
     * Battery is unplugged.
     */
    public static final int BATTERY_UNPLUGGED = 0;

    /**
     * The states indicating if the device is plugged in, and if so what
     * method is being used.
     */
    public enum PluggedState {
        /**
         * Unknown state at this time.
         */
        UNKNOWN,
        /**
         * Battery is unplugged.
         */
        UNPLUGGED,
        /**
         * Plugged in with an AC charger.
         */
        AC,
        /**
         * Plugged in with a USB cable.
         */
        USB,
        /**
         * Plugged in using device wireless charging.
         */
        WIRELESS
    }

    /**
     * The charging status reported in the battery broadcast, reduced to the cases this model
     * counts.
     */
    public enum ChargingState {
        /**
         * Unknown state at this time.
         */
        UNKNOWN,
        /**
         * Battery is currently charging.
         */
        CHARGING,
        /**
         * Battery is not charging and is only discharging.
         */
        DISCHARGING,
        /**
         * Battery is not charging.
         */
        NOT_CHARGING
    }

    /**
     * Auto-incremented id field.
     */
    @DatabaseField( generatedId = true, columnName = COLUMN_ID )
    private Integer id;

    /**
     * The start time for the battery snapshot.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_START_TIME )
    private Long startTime;

    /**
     * The stop time for the battery snapshot
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_END_TIME )
    private Long stopTime;

    /**
     * The battery level at this snapshot.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_LEVEL )
    private Integer level;

    /**
     * Difference between battery level of last snapshot.
     * Negative value means the battery discharged since last snapshot.
     * Defaults to 0.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_DIFFERENCE )
    private Integer difference = 0;

    /**
     * Time in milliseconds between the start and stop time of the snapshot.
     */
    @DatabaseField( canBeNull = true, columnName = COLUMN_DURATION )
    private Long duration = 0L;

    /**
     * If the device is plugged in, and if so how.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_PLUGGED_STATE )
    private PluggedState pluggedState = PluggedState.UNKNOWN;

    /**
     * How the device is charging or not.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_CHARGE_STATE )
    private ChargingState chargingState = ChargingState.UNKNOWN;

    /**
     * Kept with no arguments so ORMLite can build instances when reading rows back.
     */
    public BatteryLifeSnapshot() {
    }

    public Integer getId() {
        return id;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Recomputes the duration once both ends are set, so the two setters may be called in either
     * order.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
        calculateDurationIfPossible();
    }

    public Long getStopTime() {
        return stopTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
        calculateDurationIfPossible();
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * Accepts only 0 to 100 inclusive; null or anything outside that range throws and leaves the
     * old level in place.
     */
    public void setLevel(Integer level) {
        if ( level == null || level < MIN_BATTERY_LEVEL || level > MAX_BATTERY_LEVEL ) {
            throw new IllegalArgumentException("Invalid battery level " + level );
        }
        this.level = level;
    }

    public Integer getDifference() {
        return difference;
    }

    /**
     * Not range checked, so a caller may pass a negative value for a discharge or null; a null
     * here makes the rate getters throw when they unbox it.
     */
    public void setDifference(Integer difference) {
        this.difference = difference;
    }

    public Long getDuration() {
        return duration;
    }

    /**
     * Leaves the duration unchanged until both times are known. A stop earlier than the start
     * gives a negative duration, which is not rejected here.
     */
    private void calculateDurationIfPossible() {
        if ( startTime != null && stopTime != null ) {
            duration = stopTime - startTime;
        }
    }

    /**
     * Level change per millisecond. For example, a difference of -3 over 1,800,000 ms gives about
     * -1.67e-6.
     */
    public Double getChangeRatePerMs() {

        // Only return a non-zero if the difference and duration have non-zero values.
        if ( difference == 0 || duration == 0L ) {
            return 0.0;
        }

        return ( (double) difference ) / duration;
    }

    /**
     * The same rate scaled to a minute. For example, -3 over 1,800,000 ms times 60,000 gives -0.1
     * per minute.
     */
    public Double getChangeRatePerMin() {

        // Only return a non-zero if the difference and duration have non-zero values.
        if ( difference == 0 || duration == 0L ) {
            return 0.0;
        }

        // Divides before scaling so that the long duration is promoted to double and no integer
        // overflow can occur.
        return ( (double) difference ) / duration * MILLIS_TO_MIN;
    }

    public PluggedState getPluggedState() {
        return pluggedState;
    }

    public void setPluggedState( PluggedState pluggedState ) {
        this.pluggedState = pluggedState;
    }

    public ChargingState getChargingState() {
        return chargingState;
    }

    public void setChargingState( ChargingState chargingState ) {
        this.chargingState = chargingState;
    }

    /**
     * A missing extra reads as 0 and so maps to UNPLUGGED; a null intent or an unrecognised plug
     * value gives UNKNOWN.
     */
    public static PluggedState getPluggedStateFrom( Intent intent ) {
        if ( intent != null ) {
            int pluggedIntValue = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            if ( pluggedIntValue == BatteryManager.BATTERY_PLUGGED_USB ) {
                return PluggedState.USB;

            } else if ( pluggedIntValue == BatteryManager.BATTERY_PLUGGED_AC ) {
                return PluggedState.AC;

            } else if ( pluggedIntValue == BatteryManager.BATTERY_PLUGGED_WIRELESS ) {
                return PluggedState.WIRELESS;

            } else if ( pluggedIntValue == BATTERY_UNPLUGGED ) {
                return PluggedState.UNPLUGGED;
            }
        }

        return PluggedState.UNKNOWN;
    }

    /**
     * A null intent, a missing extra, or any other status such as full gives UNKNOWN.
     */
    public static ChargingState getChargingStateFrom( Intent intent ) {
        if ( intent != null ) {
            int statusIntValue = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            switch (statusIntValue) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    return ChargingState.CHARGING;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    return ChargingState.DISCHARGING;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    return ChargingState.NOT_CHARGING;
                default:
                    break;
            }
        }

        return ChargingState.UNKNOWN;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("plugged state: " + pluggedState);
        sb.append(", charging state: " + chargingState);
        sb.append(", level: " + level);
        sb.append(", difference: " + difference);
        sb.append(", duration: " + duration);
        sb.append(", startTime: " + startTime);
        sb.append(", stopTime: " + stopTime);
        return sb.toString();
    }
}
