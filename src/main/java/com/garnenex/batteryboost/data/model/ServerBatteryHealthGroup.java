package com.garnenex.batteryboost.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.base.controller.HealthStatus;
import com.garnenex.base.controller.HealthAggregator;
import com.garnenex.base.util.CrashReporter;

import java.util.Arrays;
import java.util.Collection;

/**
 * Five battery health statuses, serialized under the server's JSON keys.
 */
public class ServerBatteryHealthGroup extends HealthAggregator {
    public static final String CHARGE_RATE_HEALTH = "charge_rate";
    public static final String SLEEPING_DISCHARGE_HEALTH = "sleeping_discharge_rate";
    public static final String AWAKE_DISCHARGE_HEALTH = "awake_discharge_rate";
    public static final String LEVEL_DROP_HEALTH = "level_drop_on_full";
    public static final String VOLTAGE_HEALTH = "voltage_on_full";

    @JsonProperty(CHARGE_RATE_HEALTH)
    private HealthStatus chargeHealth;
    @JsonProperty(SLEEPING_DISCHARGE_HEALTH)
    private HealthStatus sleepingDischargeHealth;
    @JsonProperty(AWAKE_DISCHARGE_HEALTH)
    private HealthStatus awakeDischargeHealth;
    @JsonProperty(LEVEL_DROP_HEALTH)
    private HealthStatus levelDropHealth;
    @JsonProperty(VOLTAGE_HEALTH)
    private HealthStatus voltageHealth;

    /**
     * Every status starts as LEARNING until a result is known.
     */
    public ServerBatteryHealthGroup() {
        chargeHealth = HealthStatus.LEARNING;
        sleepingDischargeHealth = HealthStatus.LEARNING;
        awakeDischargeHealth = HealthStatus.LEARNING;
        levelDropHealth = HealthStatus.LEARNING;
        voltageHealth = HealthStatus.LEARNING;
    }

    public ServerBatteryHealthGroup(HealthStatus chargeHealth,
                              HealthStatus sleepingDischargeHealth,
                              HealthStatus awakeDischargeHealth,
                              HealthStatus levelDropHealth,
                              HealthStatus voltageHealth) {
        this.chargeHealth = chargeHealth;
        this.sleepingDischargeHealth = sleepingDischargeHealth;
        this.awakeDischargeHealth = awakeDischargeHealth;
        this.levelDropHealth = levelDropHealth;
        this.voltageHealth = voltageHealth;
    }

    /**
     * Compares specified HealthStatus groups and returns a newly merged ServerBatteryHealthGroup.
     * If local healthGroup is LEARNING and remote healthGroup is GOOD, merged will be GOOD.
     * If local healthGroup is POOR and remote healthGroup is LEARNING, merged will be POOR.
     * If local healthGroup is LEARNING and remote healthGroup is POOR, merged will be POOR.
     * If local healthGroup is GOOD and remote healthGroup is LEARNING, merged will be GOOD.
     * @param b A different ServerBatteryHealthGroup to compare against this
     * @return A combined ServerBatteryHealthGroup with the appropriate healths selected.
     */
    public ServerBatteryHealthGroup merge(ServerBatteryHealthGroup b) {
        // Each field is merged on its own. This group wins unless its value is LEARNING.
        HealthStatus chargeHealth = compare(this.chargeHealth, b.chargeHealth);
        HealthStatus sleepingDischargeHealth = compare(this.sleepingDischargeHealth, b.sleepingDischargeHealth);
        HealthStatus awakeDischargeHealth = compare(this.awakeDischargeHealth, b.awakeDischargeHealth);
        HealthStatus levelDropHealth = compare(this.levelDropHealth, b.levelDropHealth);
        HealthStatus voltageHealth = compare(this.voltageHealth, b.voltageHealth);


        return new ServerBatteryHealthGroup(chargeHealth,
                sleepingDischargeHealth,
                awakeDischargeHealth,
                levelDropHealth,
                voltageHealth);
    }

    /**
     * Serializes healths
     * @return A json object of this battery health group formatted for the server.
     */

    public String toJsonString() {
        String result = "{}";
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Fields are mapped through their JsonProperty names, and isPoor is left out by
            // JsonIgnore.
            result = objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            CrashReporter.getInstance().logError("Error serializing battery health json", e);
        }
        // On a serialization error, "{}" is returned after the error is logged.
        return result;
    }

    /**
     * Only LEARNING gives way. When both values are known, a wins, even GOOD over POOR.
     */
    private HealthStatus compare(HealthStatus a, HealthStatus b) {
        if (a == HealthStatus.LEARNING) {
            return b;
        }
        return a;
    }

    @Override
    protected Collection<HealthStatus> allHealthItems() {
        // Returns a fixed-size list, so callers cannot add or remove items.
        return Arrays.asList(levelDropHealth, voltageHealth, chargeHealth, sleepingDischargeHealth,
                awakeDischargeHealth);
    }

    @JsonIgnore
    public boolean isPoor() {
        // True if any single status is POOR.
        return sleepingDischargeHealth == HealthStatus.POOR ||
                awakeDischargeHealth == HealthStatus.POOR ||
                chargeHealth == HealthStatus.POOR ||
                levelDropHealth == HealthStatus.POOR ||
                voltageHealth == HealthStatus.POOR;
    }
}
