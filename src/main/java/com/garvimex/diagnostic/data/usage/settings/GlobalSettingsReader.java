package com.garvimex.diagnostic.data.usage.settings;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.garnenex.common.util.BugTracker;

/**
 * Reader for JELLY_BEAN_MR1 and later; the overridden settings are read from the Global table
 * instead.
 */
public final class GlobalSettingsReader extends SettingsReader {
    /**
     * Создает новый объект ридера настроек
     *
     * @param resolver Контентный resolver
     */
    public GlobalSettingsReader(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Возвращает состояние данных о роуминге
     *
     * @return Состояние данных о роуминге
     */
    @Override
    public final String getDataRoaming() {
        return readSecureSetting(Settings.Global.DATA_ROAMING);
    }

    /**
     * Возвращает состояние включения дебаг режима
     *
     * @return Состояние включения дебаг режима
     */
    @Override
    public final String getAdbEnabled() {
        return readSecureSetting(Settings.Global.ADB_ENABLED);
    }

    /**
     * Возвращает состояние режима самолета
     *
     * @return Состояние режима самолета
     */
    @Override
    public final String getAirplaneMode() {
        return readSecureSetting(Settings.Global.AIRPLANE_MODE_ON);
    }

    /**
     * Включено ли не выключать экран, пока устройство заряжается
     *
     * @return Включено ли не выключать экран, пока устройство заряжается
     */
    @Override
    public final String getStayOnWhilePluggedIn() {
        return readSecureSetting(Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
    }

    /**
     * Hides the parent's private helper of the same name, so only the overrides in this class use
     * the Global table; inherited getters still use the System table.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String readSecureSetting(String settingName) {
        try {
            return Settings.Global.getString(resolver, settingName);
        } catch (Exception e) {
            BugTracker.report("Error getting Settings.Global", e);
            return "unknown";
        }
    }
}
