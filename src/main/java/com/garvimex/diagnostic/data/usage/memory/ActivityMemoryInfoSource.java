package com.garvimex.diagnostic.data.usage.memory;

import android.annotation.SuppressLint;
import android.app.ActivityManager;

import com.garvimex.diagnostic.data.model.TimeWindow;

/**
 * Поставщик информации о памяти устройства
 * на основании {@link ActivityManager}
 */
public final class ActivityMemoryInfoSource implements MemoryInfoSource {
    /**
     * Must be non-null; each getMemoryInfo call queries it afresh.
     */
    private ActivityManager activityManager;

    /**
     * Создает новый поставщик информации о памяти устройства на основании {@link ActivityManager}
     *
     * @param activityManager Текущий ActivityManager системы
     */
    public ActivityMemoryInfoSource(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Возвращает текущее состояние информации о памяти устройства
     *
     * @return Текущее состояние информации о памяти устройства
     */
    @SuppressLint("NewApi")
    @Override
    public final TimeWindow getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Packs total, available and threshold bytes in that order into the result.
        return new TimeWindow(memoryInfo.totalMem, memoryInfo.availMem, memoryInfo.threshold);
    }
}
