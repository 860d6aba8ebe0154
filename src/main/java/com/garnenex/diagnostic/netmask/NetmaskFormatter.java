package com.garnenex.diagnostic.netmask;

public final class NetmaskFormatter {
    public static String prefixToNetmask(int length) {
        int netmask = 0;
        int mask = 0x80000000;
        // Arithmetic shift fills the prefix bits from the top
        for (int i = length - 1; i > 0; i--) {
            // Each shift copies the sign bit, setting one more leading bit.
            mask >>= 1;
        }
        netmask |= mask;
        //for IpAddress 192.168.70.90-24 the subnet mask would be 255.255.255.0;
        int fix = netmask >> 24 & 0xFF;
        String first = Integer.toString(fix);
        fix = netmask >> 16 & 0xFF;
        String second = Integer.toString(fix);
        fix = netmask >> 8 & 0xFF;
        String third = Integer.toString(fix);
        fix = netmask & 0xFF;
        String fourth = Integer.toString(fix);
        return first + "." + second + "." + third + "." + fourth;
    }
}
