package com.garvimex.diagnostic.data.usage2.memory;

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
