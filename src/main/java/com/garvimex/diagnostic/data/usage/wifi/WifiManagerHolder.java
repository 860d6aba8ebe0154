package com.garvimex.diagnostic.data.usage.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Владелец текущего {@link WifiManager}
 */
public final class WifiManagerHolder {
    /**
     * Текущий контекст приложения
     */
    private Context context;
    /**
     * Текущий wifi менеджер приложения
     */
    public WifiManager wifiManager;

    /**
     * Создает новый экземпляр
     *
     * @param context     Текущий контекст приложения
     * @param wifiManager Текущий wifi менеджер приложения
     */
    public WifiManagerHolder(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }
}
