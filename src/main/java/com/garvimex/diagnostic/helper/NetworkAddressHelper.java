package com.garvimex.diagnostic.helper;

import com.garnenex.common.util.BugTracker;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Helps with network address computations.
 */
public final class NetworkAddressHelper {
    /**
     * Calculates the netmask with the given number of leading one bits.
     *
     * @param prefixLength the network prefix length
     * @return a netmask like 255.255.255.0 for a prefix length of 24
     */
    public static String netmaskFromPrefix(final int prefixLength) {
        // Starts with only the top bit set; each arithmetic right shift copies the sign bit,
        // adding one more leading one.
        int type = -0b1 << 31;
        for (int i = prefixLength - 1; i > 0; i--) {
            type = type >> 1;
        }

        return Integer.toString((type >> 24) & 0xff) + '.' +
                Integer.toString((type >> 16) & 0xff) + '.' +
                Integer.toString((type >> 8) & 0xff) + '.' +
                Integer.toString(type & 0xff);
    }

    /**
     * Finds the IPv4 prefix length of the interface that owns the given address.
     * @param address the IP4Address
     * @return The prefix length of the {@link InterfaceAddress}
     */
    public static int getNetworkPrefixLength(InetAddress address){
        try {
            final NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
            if (networkInterface == null) {
                // No interface owns the address, so the prefix is reported as unknown.
                return 0;
            }
            // Returns the prefix of the first IPv4 address on the interface, which need not be the
            // address passed in.
            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                if (interfaceAddress.getAddress() instanceof Inet4Address) {
                    return interfaceAddress.getNetworkPrefixLength();
                }
            }
        } catch (SocketException e) {
            BugTracker.report(e);
        }
        // 0 means the prefix unknown
        return 0;
    }
}
