package com.garvimex.diagnostic.data.usage.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter-backed source; both the adapter and the manager must be non-null when methods are
 * called.
 */
public final class BluetoothAdapterSource implements BluetoothSource {

    /**
     * Текущий подключенный адаптер bluetooth
     */
    private BluetoothAdapter adapter;
    /**
     * Текущий подключенный менеджер bluetooth
     */
    private BluetoothManager manager;

    /**
     * Создает новый объект источника данных bluetooth
     *
     * @param adapter Адаптер bluetooth
     * @param manager Менеджер bluetooth
     */
    public BluetoothAdapterSource(BluetoothAdapter adapter, BluetoothManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    /**
     * Возвращает наименование устройства в блютуз окружении
     *
     * @return Наименование устройства
     */
    @Override
    public final String getDeviceName() {
        return adapter.getName();
    }

    /**
     * Возвращает true, если блютуз включен
     *
     * @return True, если блютуз включен
     */
    @Override
    public final boolean isEnabled() {
        return adapter.isEnabled();
    }

    /**
     * Возвращает сканируемый режим блютуз
     *
     * @return Сканируемый режим блютуз
     */
    @Override
    public final int getScanMode() {
        return adapter.getScanMode();
    }

    /**
     * Возвращает все сопряжённые блютуз устройства
     *
     * @return Все сопряжённые блютуз устройства
     */
    @Override
    public final Set<BluetoothDevice> getBondedDevices() {
        return adapter.getBondedDevices();
    }

    /**
     * Возвращает все подключенные блютуз устройства
     *
     * @return Все подключенные блютуз устройства
     */
    @Override
    public final Set<BluetoothDevice> getConnectedDevices() {
        // Either list may be null or empty; both are merged, so a device connected under both
        // profiles appears once thanks to the set.
        List<BluetoothDevice> gattDevices = manager.getConnectedDevices(BluetoothProfile.GATT);
        List<BluetoothDevice> gattServerDevices = manager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        // A fresh set is returned on every call, empty when nothing is connected, never null.
        Set<BluetoothDevice> result = new HashSet();
        if (gattDevices != null && !gattDevices.isEmpty()) {
            result.addAll(gattDevices);
        }
        if (gattServerDevices != null && !gattServerDevices.isEmpty()) {
            result.addAll(gattServerDevices);
        }
        return result;
    }
}
