package com.garvimex.diagnostic.data.usage.wifi;

/**
 * Базовый поставщик настроек ip wifi
 */
public interface WifiIpConfig {
    boolean isStaticIp();

    String getGateway();

    String getNetmask();

    String getDns1();

    String getDns2();
}
