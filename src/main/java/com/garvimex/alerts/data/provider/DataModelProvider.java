package com.garvimex.alerts.data.provider;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.data.model.AppBatteryConsumptionAlertDataModel;
import com.garvimex.alerts.data.model.AppDataUsageAlertDataModel;
import com.garvimex.alerts.data.model.BatteryDischargeDataModel;
import com.garvimex.alerts.data.model.BatteryPerformanceDataModel;
import com.garvimex.alerts.data.model.BatteryTemperatureAlertDataModel;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.DataModel;
import com.garvimex.alerts.data.model.DataOverageAlertDataModel;
import com.garvimex.alerts.data.model.LowBatteryAlertDataModel;
import com.garvimex.alerts.data.model.LowStorageAlertDataModel;
import com.garvimex.alerts.data.model.PoorSignalBatteryConsumptionAlertDataModel;
import com.garvimex.alerts.data.model.RapidPowerAlertDataModel;
import com.garvimex.alerts.data.model.RebootAlertDataModel;
import com.garvimex.alerts.data.model.WeakChargerAlertDataModel;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.diagnostic.data.model.BatteryChargingForecastDataModel;
import com.garvimex.json.JsonHelper;
import com.garvimex.ml.PredictionModel;
import com.garvimex.ml.classification.ConstantClassificationModel;
import com.garvimex.ml.classification.LinearClassificationModel;
import com.garvimex.ml.regression.LinearInterpolationRegression;
import com.garvimex.ml.regression.LinearRegressionModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Hands out the data models the alerts and forecasts run on. The models sent with the daily update
 * are kept in the key-value store, one JSON object per model name; a model that was never sent, or
 * that does not read back as a valid model, is served with its built-in defaults.
 */
public class DataModelProvider {

    /**
     * Store key of the JSON object that maps each model name to the model's fields.
     */
    public static final String DATA_MODELS_KEY = "data_models";

    private final FileKeyValueDao store;
    private final ObjectMapper mapper;

    public DataModelProvider(FileKeyValueDao store) {
        this.store = store;
        this.mapper = new JsonHelper().createObjectMapper();
        // The prediction model is stored with the name of its algorithm, which picks its class.
        this.mapper.addMixIn(PredictionModel.class, PredictionModelTypes.class);
    }

    /**
     * One model of the daily update: its name (the model class's KEY) and its fields, the
     * prediction model among them with its "algorithm" name.
     */
    public static class DataModelRecord {
        public String name;
        public JsonNode model;

        public DataModelRecord() {
        }

        public DataModelRecord(String name, JsonNode model) {
            this.name = name;
            this.model = model;
        }
    }

    /**
     * Replaces every stored model with the given records; records without a name or fields are
     * skipped, and an empty list leaves no stored model.
     */
    public void setDataModels(List<DataModelRecord> records) throws JSONException, JsonProcessingException {
        JSONObject models = new JSONObject();
        for (DataModelRecord record : records) {
            if (record != null && record.name != null && record.model != null) {
                models.put(record.name, new JSONObject(mapper.writeValueAsString(record.model)));
            }
        }
        store.putString(DATA_MODELS_KEY, models.toString());
    }

    public AppBatteryConsumptionAlertDataModel getAppBatteryConsumption() {
        return load(AppBatteryConsumptionAlertDataModel.KEY,
                new AppBatteryConsumptionAlertDataModel(), new AppBatteryConsumptionAlertDataModel());
    }

    public AppDataUsageAlertDataModel getAppDataUsage() {
        return load(AppDataUsageAlertDataModel.KEY,
                new AppDataUsageAlertDataModel(), new AppDataUsageAlertDataModel());
    }

    public BatteryChargingForecastDataModel getBatteryCharging(ChargingType charger) {
        return load(BatteryChargingForecastDataModel.getKey(charger),
                new BatteryChargingForecastDataModel(charger), new BatteryChargingForecastDataModel(charger));
    }

    public BatteryDischargeDataModel getBatteryDischarge() {
        return load(BatteryDischargeDataModel.KEY,
                new BatteryDischargeDataModel(), new BatteryDischargeDataModel());
    }

    public BatteryPerformanceDataModel getBatteryPerformance() {
        return load(BatteryPerformanceDataModel.KEY,
                new BatteryPerformanceDataModel(), new BatteryPerformanceDataModel());
    }

    public BatteryTemperatureAlertDataModel getBatteryTemperature() {
        return load(BatteryTemperatureAlertDataModel.KEY,
                new BatteryTemperatureAlertDataModel(), new BatteryTemperatureAlertDataModel());
    }

    public DataOverageAlertDataModel getDataOverage() {
        return load(DataOverageAlertDataModel.KEY,
                new DataOverageAlertDataModel(), new DataOverageAlertDataModel());
    }

    public LowBatteryAlertDataModel getLowBattery() {
        return load(LowBatteryAlertDataModel.KEY,
                new LowBatteryAlertDataModel(), new LowBatteryAlertDataModel());
    }

    public LowStorageAlertDataModel getLowStorage() {
        return load(LowStorageAlertDataModel.KEY,
                new LowStorageAlertDataModel(), new LowStorageAlertDataModel());
    }

    public PoorSignalBatteryConsumptionAlertDataModel getPoorSignalBatteryConsumption() {
        return load(PoorSignalBatteryConsumptionAlertDataModel.KEY,
                new PoorSignalBatteryConsumptionAlertDataModel(), new PoorSignalBatteryConsumptionAlertDataModel());
    }

    public RapidPowerAlertDataModel getRapidPower() {
        return load(RapidPowerAlertDataModel.KEY,
                new RapidPowerAlertDataModel(), new RapidPowerAlertDataModel());
    }

    public RebootAlertDataModel getReboot() {
        return load(RebootAlertDataModel.KEY,
                new RebootAlertDataModel(), new RebootAlertDataModel());
    }

    public WeakChargerAlertDataModel getWeakCharger() {
        return load(WeakChargerAlertDataModel.KEY,
                new WeakChargerAlertDataModel(), new WeakChargerAlertDataModel());
    }

    /**
     * Lays the stored fields of the named model over {@code model}, which holds the defaults, and
     * returns it if it validates; otherwise returns {@code defaults} untouched.
     */
    private <T extends DataModel> T load(String name, T model, T defaults) {
        JSONObject stored = store.getJson(DATA_MODELS_KEY).optJSONObject(name);
        if (stored == null) {
            return defaults;
        }
        try {
            T updated = mapper.readerForUpdating(model).readValue(stored.toString());
            if (updated != null && updated.validate()) {
                return updated;
            }
        } catch (IOException | RuntimeException e) {
            BugTracker.report("Failed to read data model " + name, e);
        }
        return defaults;
    }

    /**
     * Jackson mix-in for {@link PredictionModel}: the "algorithm" property holds the value of
     * {@link PredictionModel#algorithmName()} of the class to build.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "algorithm")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = LinearClassificationModel.class, name = LinearClassificationModel.KEY),
            @JsonSubTypes.Type(value = ConstantClassificationModel.class, name = ConstantClassificationModel.KEY),
            @JsonSubTypes.Type(value = LinearRegressionModel.class, name = LinearRegressionModel.KEY),
            @JsonSubTypes.Type(value = LinearInterpolationRegression.class, name = LinearInterpolationRegression.KEY)
    })
    private interface PredictionModelTypes {
    }
}
