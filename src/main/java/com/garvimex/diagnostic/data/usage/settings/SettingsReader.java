package com.garvimex.diagnostic.data.usage.settings;

import android.content.ContentResolver;
import android.provider.Settings;

import com.garnenex.common.util.BugTracker;

/**
 * Reader for devices before JELLY_BEAN_MR1, where these values are read from the Secure and System
 * tables.
 */
public class SettingsReader implements SettingsSource {
    protected ContentResolver resolver;

    /**
     * Создает новый объект ридера настроек
     *
     * @param resolver Контентный resolver
     */
    public SettingsReader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Возвращает состояние данных о роуминге
     *
     * @return Состояние данных о роуминге
     */
    @Override
    public String getDataRoaming() {
        // Uses the Global key name but looks it up in the Secure table.
        return readSecureSetting(Settings.Global.DATA_ROAMING);
    }

    /**
     * Возвращает состояние включения дебаг режима
     *
     * @return Состояние включения дебаг режима
     */
    @Override
    public String getAdbEnabled() {
        return readSecureSetting(Settings.Secure.ADB_ENABLED);
    }

   /**
     * Возвращает состояние режима самолета
     *
     * @return Состояние режима самолета
     */
    @Override
    public String getAirplaneMode() {
        // Looked up in the System table under the Global key name.
        return readSystemSetting(Settings.Global.AIRPLANE_MODE_ON);
    }

    /**
     * Возвращает состояние автоповорота
     *
     * @return Состояние автоповорота
     */
    @Override
    public final String getAccelerometerRotation() {
        return readSystemSetting(Settings.System.ACCELEROMETER_ROTATION);
    }

    /**
     * Возвращает состояние короткой вибрации
     *
     * @return Состояние короткой вибрации
     */
    @Override
    public final String getHapticFeedbackEnabled() {
        return readSystemSetting(Settings.System.HAPTIC_FEEDBACK_ENABLED);
    }

    @Override
    public final String getScreenOffTimeout() {
        return readSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT);
    }

    /**
     * Включено ли не выключать экран, пока устройство заряжается
     *
     * @return Включено ли не выключать экран, пока устройство заряжается
     */
    @Override
    public String getStayOnWhilePluggedIn() {
        return readSystemSetting(Settings.System.STAY_ON_WHILE_PLUGGED_IN);
    }

    /**
     * Возвращает уровень яркости экрана
     *
     * @return Уровень яркости экрана
     */
    @Override
    public final String getScreenBrightness() {
        return readSystemSetting(Settings.System.SCREEN_BRIGHTNESS);
    }

    /**
     * Возвращает настройку автоматического изменения яркости экрана
     *
     * @return Настройка автоматического изменения яркости экрана
     */
    @Override
    public final String getScreenBrightnessMode() {
        return readSystemSetting(Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    /**
     * Any failure is reported and turned into "unknown", so callers can tell an error from an
     * unset value (null).
     */
    private String readSecureSetting(String settingName) {
        try {
            return Settings.Secure.getString(resolver, settingName);
        } catch (Exception e) {
            BugTracker.report(e);
            return "unknown";
        }
    }

    private String readSystemSetting(String settingName) {
        try {
            return Settings.System.getString(resolver, settingName);
        } catch (Exception e) {
            BugTracker.report(e);
            return "unknown";
        }
    }
}
