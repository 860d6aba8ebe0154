/*
 * Declares read-only access to IP settings: static flag, gateway, address and two DNS servers.
 */
package com.garnenex.diagnostic.data.provider.wifi;

public interface IpConfiguration {
	boolean isStaticIp();
	String getGateway();
	String getIpAddress();
	String getDns1();
	String getDns2();
}
