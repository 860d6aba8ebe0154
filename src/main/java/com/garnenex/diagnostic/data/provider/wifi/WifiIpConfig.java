/*
 * Reads a WifiConfiguration's IP assignment and static settings through reflection, all in the
 * constructor, and serves them through plain getters. Each reflective step has its own try block.
 * A failure is reported to CrashReporter, and only that value keeps its default: false for
 * staticIp and an empty string for the address fields.
 */
package com.garnenex.diagnostic.data.provider.wifi;

import android.net.LinkAddress;
import android.net.wifi.WifiConfiguration;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.ReflectionUtils;
import com.garnenex.diagnostic.netmask.NetmaskFormatter;

import java.net.InetAddress;
import java.util.List;

/**
 * Reads the static IP WiFi configuration.
 *
 */
public final class WifiIpConfig implements IpConfiguration {
	private boolean staticIp;
	private String gateway = "";
	private String dns1 = "";
	private String dns2 = "";
    private String ipAddress = "";

	public WifiIpConfig(WifiConfiguration configuration) {
		// Read the IP configuration type (static or DHCP)
		try {
			// getIpAssignment returns an enum, so its name() is compared with the text "STATIC";
			// any other name leaves staticIp false.
			Object ipAssignment = ReflectionUtils.invoke(configuration, 
					"getIpAssignment");
			Object name = ReflectionUtils.invoke(ipAssignment, "name");

			if ("STATIC".equals(name))
				staticIp = true;

		} catch (Exception e) {
			CrashReporter.getInstance().logError("Error getting ipAssignment.", e);
		}

		// Read the static IP properties
		Object ipConfig = getStaticIpConfig(configuration);

		// A null static configuration, whether absent or from a failed call, skips all three field
		// reads, so gateway, DNS and ipAddress stay empty.
		if (ipConfig != null) {

			// Read the gateway address
			try {
				InetAddress address = (InetAddress) ReflectionUtils
						.getDeclaredField(ipConfig, "gateway");

				if (address != null)
					gateway = address.getHostAddress();

			} catch (Exception e) {
				CrashReporter.getInstance().logError("Error reading gateway field.", e);
			}

			// Read the DNS server addresses
			try {

				@SuppressWarnings("unchecked")
				List<InetAddress> dnsServers = (List<InetAddress>) ReflectionUtils
						.getDeclaredField(ipConfig, "dnsServers");

				if (dnsServers != null) {

					// Only the first two DNS servers are kept; with a single entry dns2 stays
					// empty.
					if (dnsServers.size() > 0)
						dns1 = dnsServers.get(0).getHostAddress();

					if (dnsServers.size() > 1) {
						dns2 = dnsServers.get(1).getHostAddress();
					}
				}

			} catch (Exception e) {
				CrashReporter.getInstance().logError("Error reading dnsServers field.", e);
			}

            try {
                LinkAddress address =  (LinkAddress)ReflectionUtils.getDeclaredField(ipConfig, "ipAddress");
                // The stored text comes from NetmaskFormatter applied to the link address's prefix
                // length, not from the host address.
                if (address != null) ipAddress = NetmaskFormatter.prefixToNetmask(address.getPrefixLength());
            } catch (Exception e) {
                CrashReporter.getInstance().logError("Error reading ipAddress field.", e);
            }
        }

	}

	@Override
	public final boolean isStaticIp() {
		return staticIp;
	}

	@Override
	public final String getGateway() {
		return gateway;
	}

    @Override
    public final String getIpAddress() {
        return ipAddress;
    }
    
	@Override
	public final String getDns1() {
		return dns1;
	}

	@Override
	public final String getDns2() {
		return dns2;
	}

	/**
	 * Returns null after logging when the reflective call throws, so the constructor treats
	 * failure like an absent configuration.
	 */
	private static Object getStaticIpConfig(WifiConfiguration configuration) {
		
		try {
			return ReflectionUtils.invoke(configuration, "getStaticIpConfiguration");
		} catch (Exception e) {
			CrashReporter.getInstance().logError("Error calling getStaticIpConfiguration.", e);
		}

		return null;
	}
}
