/*
 * Aggregates one day's battery snapshots into per-plug-state totals of charging and discharging
 * time, level change, and level change per millisecond, and estimates full-battery life from the
 * unplugged rate. calculate() rebuilds every figure from the in-memory snapshot list: it zeroes
 * all accumulators, adds each snapshot whose plugged and charging states are both known, sums the
 * per-plug durations, then divides the difference totals by those durations. The totals and rates
 * are stored as table columns, but the snapshot list is not, so a row loaded from the database
 * carries the figures with an empty list.
 */
package com.garnenex.diagnostic.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.diagnostic.data.dao.DailyBatteryLifeDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot.ChargingState;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot.PluggedState;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary and analytics class the pulls together the individual battery life snapshot data
 * taken on a daily basis. This class is used to calculate analytics associated with the
 * battery life data.
 */
@DatabaseTable( daoClass = DailyBatteryLifeDao.class, tableName = "daily_battery_life" )
public class DailyBatteryLife {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATE_IN_MILLIS = "date_in_millis";
    public static final String COLUMN_AC_CHANGE_RATE = "ac_change_rate";
    public static final String COLUMN_USB_CHANGE_RATE = "usb_change_rate";
    public static final String COLUMN_WIRELESS_CHANGE_RATE = "wireless_change_rate";
    public static final String COLUMN_UNPLUGGED_CHANGE_RATE = "unplugged_change_rate";

    public static final String COLUMN_AC_CHARGE_DURATION = "ac_charge_duration";
    public static final String COLUMN_USB_CHARGE_DURATION = "usb_charge_duration";
    public static final String COLUMN_WIRELESS_CHARGE_DURATION = "wireless_charge_duration";

    public static final String COLUMN_AC_DISCHARGE_DURATION = "ac_discharge_duration";
    public static final String COLUMN_USB_DISCHARGE_DURATION = "usb_discharge_duration";
    public static final String COLUMN_WIRELESS_DISCHARGE_DURATION = "wireless_discharge_duration";
    public static final String COLUMN_UNPLUGGED_DISCHARGE_DURATION = "unplugged_discharge_duration";

    public static final String COLUMN_CHARGE_DURATION = "charge_duration";
    public static final String COLUMN_DISCHARGE_DURATION = "discharge_duration";

    public static final String COLUMN_AC_DURATION = "ac_duration";
    public static final String COLUMN_USB_DURATION = "usb_duration";
    public static final String COLUMN_WIRELESS_DURATION = "wireless_duration";
    public static final String COLUMN_UNPLUGGED_DURATION = "unplugged_duration";

    public static final String COLUMN_AC_DIFFERENCE = "ac_difference";
    public static final String COLUMN_USB_DIFFERENCE = "usb_difference";
    public static final String COLUMN_WIRELESS_DIFFERENCE = "wireless_difference";
    public static final String COLUMN_UNPLUGGED_DIFFERENCE = "unplugged_difference";



    /**
     * Full battery in level points; used as the level span when turning a discharge rate into
     * battery life.
     */
    public static final int MAX_BATTERY_LEVEL = 100;
    /**
     * Divisor that converts milliseconds to seconds in the battery life getters.
     */
    public static final int MILLIS_TO_SECONDS = 1000;

    @DatabaseField( generatedId = true, columnName = COLUMN_ID )
    private Integer id;

    /**
     * unique keeps a single row per start-of-day value.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_DATE_IN_MILLIS, unique = true )
    private Long startOfDay;

    /**
     * Level points gained (positive) or lost (negative) per millisecond while on AC, set by
     * calculateChangeRates(); the other three rates follow the same rule for their plug state.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_AC_CHANGE_RATE )
    private double acChangeRate = 0.0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_USB_CHANGE_RATE )
    private double usbChangeRate = 0.0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_WIRELESS_CHANGE_RATE )
    private double wirelessChangeRate = 0.0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_UNPLUGGED_CHANGE_RATE )
    private double unpluggedChangeRate = 0.0;

    /**
     * Milliseconds spent charging on AC; there is no unplugged charge column because addDuration()
     * records charging time only for AC, USB and wireless.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_AC_CHARGE_DURATION )
    private long acChargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_USB_CHARGE_DURATION )
    private long usbChargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_WIRELESS_CHARGE_DURATION )
    private long wirelessChargeDuration = 0;

    /**
     * Discharge durations count NOT_CHARGING snapshots as well as DISCHARGING ones.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_AC_DISCHARGE_DURATION )
    private long acDischargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_USB_DISCHARGE_DURATION )
    private long usbDischargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_WIRELESS_DISCHARGE_DURATION )
    private long wirelessDischargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_UNPLUGGED_DISCHARGE_DURATION )
    private long unpluggedDischargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_CHARGE_DURATION )
    private long totalChargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_DISCHARGE_DURATION )
    private long totalDischargeDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_AC_DURATION )
    private long totalAcDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_USB_DURATION )
    private long totalUsbDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_WIRELESS_DURATION )
    private long totalWirelessDuration = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_UNPLUGGED_DURATION )
    private long totalUnpluggedDuration = 0;

    /**
     * Sum of snapshot level differences while on AC, whatever the charging state; signs are kept,
     * so gains and drains on the same plug state cancel out.
     */
    @DatabaseField( canBeNull = false, columnName = COLUMN_AC_DIFFERENCE )
    private int totalAcDifference = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_USB_DIFFERENCE )
    private int totalUsbDifference = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_WIRELESS_DIFFERENCE )
    private int totalWirelessDifference = 0;

    @DatabaseField( canBeNull = false, columnName = COLUMN_UNPLUGGED_DIFFERENCE )
    private int totalUnpluggedDifference = 0;

    private List<BatteryLifeSnapshot> snapshotList = new ArrayList<>();

    public DailyBatteryLife() {
    }

    /**
     * The list must be non-null, because calculate() iterates it straight away to fill every
     * total.
     */
    public DailyBatteryLife( long startOfDay, List<BatteryLifeSnapshot> snapshotList ) {
        this.startOfDay = startOfDay;
        this.snapshotList = snapshotList;
        calculate();
    }

    /**
     * Null until ORMLite assigns the generated id when the row is created.
     */
    public Integer getId() {
        return id;
    }

    public Long getStartOfDay() {
        return startOfDay;
    }

    /**
     * Changing the day does not run calculate(), since the totals depend only on the snapshots.
     */
    public void setStartOfDay( long startOfDay ) {
        this.startOfDay = startOfDay;
    }

    public double getAcChangeRate() {
        return acChangeRate;
    }

    public double getUsbChangeRate() {
        return usbChangeRate;
    }

    public double getWirelessChangeRate() {
        return wirelessChangeRate;
    }

    public double getUnpluggedChangeRate() {
        return unpluggedChangeRate;
    }

    public long getAcChargeDuration() {
        return acChargeDuration;
    }

    public long getUsbChargeDuration() {
        return usbChargeDuration;
    }

    public long getWirelessChargeDuration() {
        return wirelessChargeDuration;
    }

    public long getAcDischargeDuration() {
        return acDischargeDuration;
    }

    public long getUsbDischargeDuration() {
        return usbDischargeDuration;
    }

    public long getWirelessDischargeDuration() {
        return wirelessDischargeDuration;
    }

    public long getUnpluggedDischargeDuration() {
        return unpluggedDischargeDuration;
    }

    /**
     * The derived fields have no setters, so apart from database loading they change only through
     * calculate().
     */
    public long getTotalChargeDuration() {
        return totalChargeDuration;
    }

    public long getTotalDischargeDuration() {
        return totalDischargeDuration;
    }

    public int getTotalAcDifference() {
        return totalAcDifference;
    }

    public int getTotalUsbDifference() {
        return totalUsbDifference;
    }

    public int getTotalWirelessDifference() {
        return totalWirelessDifference;
    }

    public int getTotalUnpluggedDifference() {
        return totalUnpluggedDifference;
    }

    public List<BatteryLifeSnapshot> getSnapshotList() {
        return snapshotList;
    }

    /**
     * A non-null list replaces the current one and triggers a full recalculation; null installs an
     * empty list and runs no calculation.
     */
    public void setSnapshotList( List<BatteryLifeSnapshot> snapshotList ) {
        if ( snapshotList != null ) {
            this.snapshotList = snapshotList;
            calculate();
        } else {
            this.snapshotList = new ArrayList<>();
        }
    }

    /**
     * Must be called again after the list or its contents change, since totals are not updated
     * otherwise; the reset at the start makes repeated calls give the same result instead of
     * counting snapshots twice.
     */
    public void calculate() {
        resetCalculations();

        for ( BatteryLifeSnapshot snapshot : snapshotList ) {

            // Only add duration and change rate data if the battery snapshot has a meaningful state.
            if ( snapshot.getPluggedState() != PluggedState.UNKNOWN &&
                 snapshot.getChargingState() != ChargingState.UNKNOWN ) {

                // Both accumulators run for each accepted snapshot, so a CHARGING snapshot with
                // UNPLUGGED state adds no duration, yet its difference still goes into the
                // unplugged total.
                addDuration( snapshot );
                addDifference( snapshot );
            }
        }

        // Now calculate the total durations and change rates.
        calculateTotalChargeDuration();
        calculateTotalDischargeDuration();
        calculateTotalAcDuartion();
        calculateTotalUsbDuartion();
        calculateTotalWirelessDuartion();
        calculateTotalUnpluggedDuartion();
        // Rates come last because they divide the difference totals by the per-plug durations
        // computed just above.
        calculateChangeRates();
    }

    private void calculateTotalChargeDuration() {
        // UNPLUGGED has no charging bucket, so total charge time is the sum of the three
        // plugged-in charge durations.
        totalChargeDuration = acChargeDuration + usbChargeDuration + wirelessChargeDuration;
    }

    private void calculateTotalDischargeDuration() {
        // Discharge time includes time on a charger whose snapshot reported DISCHARGING or
        // NOT_CHARGING.
        totalDischargeDuration = acDischargeDuration + usbDischargeDuration +
                wirelessDischargeDuration + unpluggedDischargeDuration;
    }

    private void calculateTotalAcDuartion() {
        totalAcDuration = acChargeDuration + acDischargeDuration;
    }

    private void calculateTotalUsbDuartion() {
        totalUsbDuration = usbChargeDuration + usbDischargeDuration;
    }

    private void calculateTotalWirelessDuartion() {
        totalWirelessDuration = wirelessChargeDuration + wirelessDischargeDuration;
    }

    private void calculateTotalUnpluggedDuartion() {
        // Unplugged time is discharge time alone, since unplugged charging time is never recorded.
        totalUnpluggedDuration = unpluggedDischargeDuration;
    }

    private void calculateChangeRates() {
        // Example: an AC difference of +30 over 1,800,000 ms gives 30 / 1,800,000, about 1.67e-5
        // points per ms.
        acChangeRate = calculateRate( totalAcDifference, totalAcDuration );
        usbChangeRate = calculateRate( totalUsbDifference, totalUsbDuration );
        wirelessChangeRate = calculateRate( totalWirelessDifference, totalWirelessDuration );
        unpluggedChangeRate = calculateRate( totalUnpluggedDifference, totalUnpluggedDuration );
    }

    private void addDuration( BatteryLifeSnapshot snapshot ) {
        // A snapshot's duration is its stop time minus its start time, as set on the snapshot; a
        // plugged state with no matching case, such as UNPLUGGED while CHARGING, adds nothing.
        if ( snapshot.getChargingState() == ChargingState.CHARGING ) {

            switch ( snapshot.getPluggedState() ) {
                case AC:
                    acChargeDuration += snapshot.getDuration();
                    break;

                case USB:
                    usbChargeDuration += snapshot.getDuration();
                    break;

                case WIRELESS:
                    wirelessChargeDuration += snapshot.getDuration();
                    break;
            }

        } else if ( snapshot.getChargingState() == ChargingState.DISCHARGING ||
                    snapshot.getChargingState() == ChargingState.NOT_CHARGING ) {

            switch ( snapshot.getPluggedState() ) {
                case AC:
                    acDischargeDuration += snapshot.getDuration();
                    break;

                case USB:
                    usbDischargeDuration += snapshot.getDuration();
                    break;

                case WIRELESS:
                    wirelessDischargeDuration += snapshot.getDuration();
                    break;

                case UNPLUGGED:
                    unpluggedDischargeDuration += snapshot.getDuration();
                    break;
            }
        }
    }

    private void addDifference( BatteryLifeSnapshot snapshot ) {
        switch ( snapshot.getPluggedState() ) {
            case AC:
                totalAcDifference += snapshot.getDifference();
                break;

            case USB:
                totalUsbDifference += snapshot.getDifference();
                break;

            case WIRELESS:
                totalWirelessDifference += snapshot.getDifference();
                break;

            case UNPLUGGED:
                totalUnpluggedDifference += snapshot.getDifference();
                break;
        }
    }

    /**
     * Zeroes every derived field, rates included, so a list with no accepted snapshots leaves all
     * figures at 0.
     */
    private void resetCalculations() {
        acChangeRate = 0.0;
        usbChangeRate = 0.0;
        wirelessChangeRate = 0.0;
        unpluggedChangeRate = 0.0;
        acChargeDuration = 0;
        usbChargeDuration = 0;
        wirelessChargeDuration = 0;
        acDischargeDuration = 0;
        usbDischargeDuration = 0;
        wirelessDischargeDuration = 0;
        unpluggedDischargeDuration = 0;
        totalChargeDuration = 0;
        totalDischargeDuration = 0;
        totalAcDuration = 0;
        totalUsbDuration = 0;
        totalWirelessDuration = 0;
        totalUnpluggedDuration = 0;
        totalAcDifference = 0;
        totalUsbDifference = 0;
        totalWirelessDifference = 0;
        totalUnpluggedDifference = 0;
    }

    /**
     *
     * @return The maximum battery life in milliseconds for this summary object.
     * This value is the total time it would take to reach 0% battery life from
     * a full battery at the calculated discharge rate.
     */
    public Long getMaxBatteryLifeInMillis() {
        // Only a negative unplugged rate gives a result; a zero or positive rate returns null.
        // Example: losing 10 points in 3,600,000 ms gives a rate of about -2.78e-6 per ms, and
        // -100 divided by that is about 36,000,000 ms, or ten hours; the cast to long drops any
        // fraction.
        if ( unpluggedChangeRate < 0 ) {
            // For discharging, the values will be negative so result value will be negative time.
            // Invert in order to make a positive time value.
            return ( ( long ) ( -MAX_BATTERY_LEVEL / unpluggedChangeRate ) );
        } else {
            return null;
        }
    }

    /**
     *
     * @return The maximum battery life in seconds for this summary object.
     * Similar to the {@link #getMaxBatteryLifeInMillis()} method but returns ms as a
     * double number of seconds.
     */
    public Double getMaxBatteryLifeInSeconds() {
        if ( unpluggedChangeRate < 0 ) {
            // With the same example rate this is about 36,000,000 / 1000 = 36000.0 seconds, kept
            // as a double.
            return -MAX_BATTERY_LEVEL / unpluggedChangeRate / MILLIS_TO_SECONDS;
        } else {
            return null;
        }
    }

    /**
     *
     * @return The maximum battery life in rounded number of seconds for this summary object.
     * Similar to the {@link #getMaxBatteryLifeInSeconds()} method but returns the rounded off
     * number of seconds
     */
    public Long getMaxBatteryLifeRoundSeconds() {
        if ( unpluggedChangeRate < 0 ) {
            // Scales the rate to per-second before dividing, then Math.round gives the nearest
            // whole second, about 36000 for the example above.
            return Math.round( -MAX_BATTERY_LEVEL / ( unpluggedChangeRate * MILLIS_TO_SECONDS ) );
        } else {
            return null;
        }
    }

    /**
     * The result is level points per millisecond, with the same sign as the difference.
     */
    private double calculateRate( int difference, long duration ) {
        // Only return a non-zero if the difference is non-zero and the duration is positive.
        if ( difference == 0 || duration <= 0 ) {
            return 0;
        }

        return ( ( double ) difference ) / duration;
    }

}
