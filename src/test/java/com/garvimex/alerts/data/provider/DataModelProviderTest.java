package com.garvimex.alerts.data.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.LowStorageAlertDataModel;
import com.garvimex.alerts.data.model.RapidPowerAlertDataModel;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.update.data.model.DailyUpdateResponse;
import com.garvimex.diagnostic.data.model.BatteryChargingForecastDataModel;
import com.garvimex.json.JsonHelper;
import com.garvimex.ml.classification.LinearClassificationModel;
import com.garvimex.ml.regression.LinearInterpolationRegression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The daily update's models replace the built-in defaults; models that don't validate don't. */
@RunWith(RobolectricTestRunner.class)
public class DataModelProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsWhenNothingWasSent() {
        LowStorageAlertDataModel model = new DataModelProvider(new FileKeyValueDao(context)).getLowStorage();

        assertEquals(new LowStorageAlertDataModel(), model);
        assertEquals(-0.9, ((LinearClassificationModel) model.getPredictionModel()).getIntercept(), 0.0);
    }

    @Test
    public void sentModelsAreServedUntilReplaced() throws Exception {
        DailyUpdateResponse response = new JsonHelper().createObjectMapper().readValue("{\"models\":["
                + "{\"name\":\"low_storage_alert_data_model\",\"model\":{\"reNotifyDelayMinutes\":60,"
                + "\"predictionModel\":{\"algorithm\":\"linear_classification\",\"weights\":[1.0],\"intercept\":-0.75}}},"
                + "{\"name\":\"rapid_power_alert_data_model\",\"model\":{\"powerEventMonitoringTimeWindow\":120,"
                + "\"predictionModel\":{\"algorithm\":\"linear_classification\",\"weights\":[1.0,2.0],\"intercept\":-1}}},"
                + "{\"name\":\"battery_charging_forecast_data_model_usb\",\"model\":{\"charger\":\"USB\","
                + "\"predictionModel\":{\"algorithm\":\"linear_interpolation_regression\",\"x\":[0,1],\"y\":[0,6]}}}"
                + "]}", DailyUpdateResponse.class);

        new DataModelProvider(new FileKeyValueDao(context)).setDataModels(response.models);
        DataModelProvider provider = new DataModelProvider(new FileKeyValueDao(context));

        LowStorageAlertDataModel lowStorage = provider.getLowStorage();
        assertEquals(60, lowStorage.getReNotifyDelayMinutes());
        assertEquals(-0.75, ((LinearClassificationModel) lowStorage.getPredictionModel()).getIntercept(), 0.0);
        assertTrue(((LinearClassificationModel) lowStorage.getPredictionModel()).isPositive(0.8));

        // Two weights for a one-input model: the sent model is refused and the defaults stay.
        assertEquals(new RapidPowerAlertDataModel(), provider.getRapidPower());

        BatteryChargingForecastDataModel usb = provider.getBatteryCharging(ChargingType.USB);
        assertEquals(ChargingType.USB, usb.getCharger());
        assertArrayEquals(new double[]{0, 6}, ((LinearInterpolationRegression) usb.getPredictionModel()).getY(), 0.0);
        assertEquals(3.0, usb.getPredictionModel().predict(0.5), 0.0);

        provider.setDataModels(Collections.<DataModelProvider.DataModelRecord>emptyList());
        assertEquals(new LowStorageAlertDataModel(), provider.getLowStorage());
    }
}
