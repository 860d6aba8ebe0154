package com.garvimex.diagnostic.data.usage.memory;

import com.garvimex.diagnostic.data.model.TimeWindow;

/**
 * Базовый поставщик информации о памяти устройства
 */
public interface MemoryInfoSource {
    /**
     * Возвращает информацию о памяти
     *
     * @return Информация о памяти
     */
    TimeWindow getMemoryInfo();
}
