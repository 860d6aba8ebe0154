package com.garvimex.diagnostic.data.usage.settings;

import android.content.ContentResolver;
import android.os.Build;

/**
 * Фабрика создания ридеров настроек
 */
public final class SettingsReaderFactory {
    /**
     * Создает и возвращает ридер настроек на основании текущей версии OS
     *
     * @param resolver Контентный resolver
     * @return Ридер настроек
     */
    public static SettingsSource create(ContentResolver resolver) {
        // Global reader from JELLY_BEAN_MR1 on, since Settings.Global exists only from that level;
        // the base reader is used below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? new GlobalSettingsReader(resolver)
                : new SettingsReader(resolver);
    }
}
