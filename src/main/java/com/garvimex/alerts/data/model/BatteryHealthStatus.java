/*
 * Holds one com.garvimex.alerts.Health rating for each of five battery measures: charge rate,
 * sleeping discharge rate, awake discharge rate, level drop at full and voltage at full. A new
 * instance built with the no-argument constructor starts with every rating at LEARNING, and the
 * setters then replace ratings one at a time. toJsonString turns the whole object into a JSON
 * string through Jackson. equals and hashCode both use all five ratings, so two statuses with the
 * same ratings compare and hash alike.
 */
package com.garvimex.alerts.data.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.Health;

public class BatteryHealthStatus {
    private Health chargeRate;
    private Health sleepingDischargeRate;
    private Health awakeDischargeRate;
    private Health levelDropOnFull;
    private Health voltageOnFull;

    public BatteryHealthStatus() {
        // Every measure starts as LEARNING, so a fresh status claims neither good nor poor health
        // for any measure.
        this(Health.LEARNING, Health.LEARNING, Health.LEARNING, Health.LEARNING, Health.LEARNING);
    }

    public BatteryHealthStatus(Health chargeRate, Health sleepingDischargeRate, Health awakeDischargeRate, Health levelDropOnFull, Health voltageOnFull) {
        this.chargeRate = chargeRate;
        this.sleepingDischargeRate = sleepingDischargeRate;
        this.awakeDischargeRate = awakeDischargeRate;
        this.levelDropOnFull = levelDropOnFull;
        this.voltageOnFull = voltageOnFull;
    }

    public Health getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(Health chargeRate) {
        this.chargeRate = chargeRate;
    }

    public Health getSleepingDischargeRate() {
        return sleepingDischargeRate;
    }

    public void setSleepingDischargeRate(Health sleepingDischargeRate) {
        this.sleepingDischargeRate = sleepingDischargeRate;
    }

    public Health getAwakeDischargeRate() {
        return awakeDischargeRate;
    }

    public void setAwakeDischargeRate(Health awakeDischargeRate) {
        this.awakeDischargeRate = awakeDischargeRate;
    }

    public Health getLevelDropOnFull() {
        return levelDropOnFull;
    }

    public void setLevelDropOnFull(Health levelDropOnFull) {
        this.levelDropOnFull = levelDropOnFull;
    }

    public Health getVoltageOnFull() {
        return voltageOnFull;
    }

    public void setVoltageOnFull(Health voltageOnFull) {
        this.voltageOnFull = voltageOnFull;
    }

    /**
     * Builds a fresh ObjectMapper on each call. If Jackson throws JsonProcessingException, the
     * error goes to BugTracker and the literal "{}" is returned, so callers get a string rather
     * than that exception.
     */
    public String toJsonString() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            BugTracker.report("Error serializing battery health json", e);
            return "{}";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatteryHealthStatus that = (BatteryHealthStatus) o;

        // Ratings are compared by reference with != rather than equals, so two statuses are equal
        // only when each pair of ratings is the very same Health instance.
        if (getChargeRate() != that.getChargeRate()) return false;
        if (getSleepingDischargeRate() != that.getSleepingDischargeRate())
            return false;
        if (getAwakeDischargeRate() != that.getAwakeDischargeRate())
            return false;
        if (getLevelDropOnFull() != that.getLevelDropOnFull()) return false;
        return getVoltageOnFull() == that.getVoltageOnFull();
    }

    @Override
    public int hashCode() {
        // Combines the five rating hashes in field order with the multiplier 31. Each rating is
        // dereferenced here, so all five must be non-null before hashing.
        int result = getChargeRate().hashCode();
        result = 31 * result + getSleepingDischargeRate().hashCode();
        result = 31 * result + getAwakeDischargeRate().hashCode();
        result = 31 * result + getLevelDropOnFull().hashCode();
        result = 31 * result + getVoltageOnFull().hashCode();
        return result;
    }
}
