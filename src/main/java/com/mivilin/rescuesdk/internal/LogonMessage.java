package com.mivilin.rescuesdk.internal;

import java.util.Locale;

import org.slf4j.Logger;

/**
 * Text logon block sent to the gateway, with a device type and a packed OS version.
 */
public class LogonMessage {

    private static final int OS_LMI = 0x9;
    private static final String MESSAGE_TEMPLATE = "RESCUE CTRL %s\nLOGON\n-NICK:%s\n-COMPUTERID:%s\n-VER:" + GatewayConstants.VERSION + "\n-OSLMI:%d\n-DEVICETYPE:%s\n-OSSPEC:%d\n-DONE\n";
    private final Logger logger = InternalLoggerFactory.getLogger(getClass());

    private String computerName;
    private String nick;
    private String computerId;
    private String deviceType;
    private int osSpec;

    public LogonMessage(String sessionId, String nick, String computerId, String deviceModel, String osVersion) {
        this.computerName = sessionId;
        this.nick = nick;
        this.computerId = computerId;
        this.deviceType = toDeviceType(deviceModel);
        this.osSpec = composeOsSpec(osVersion);
    }

    private String toDeviceType(String deviceModel) {
        // Every character that is not a word character or newline becomes "_", then the text is
        // lower-cased.
        return deviceModel.replaceAll("[^\\w\\n]", "_").toLowerCase(Locale.US);
    }

    private int composeOsSpec(String version) {
        // Runs of non-digits become dots, so "8.1.0" stays "8.1.0" and a leading non-digit adds an
        // empty first part.
        String trimmedVersion = version.replaceAll("([^0-9]+)", ".");
        logger.info("OS version: {}", trimmedVersion);
        String[] parts = trimmedVersion.split("\\.");
        int intVers[] = {0, 0, 0, 0};
        // A single number is ignored and stays 0.0.0.0. A parse error keeps the parts read before
        // it.
        if (parts.length >= 2) {
            try {
                for (int i = 0; i < 4 && i < parts.length; i++) {
                    intVers[i] = Integer.valueOf(parts[i]);
                }
            } catch (NumberFormatException nfe) {
                logger.warn("Versions number format exception: {}", trimmedVersion);
            }
        }
        // Packs into 0x7f000000 with 4 bits each for major, minor and patch, and 12 bits for
        // build. For example, 8.1.0 gives 0x7f810000.
        int osSpec = 0x7f000000
                | ((intVers[0] & 0xF) << 20)
                | ((intVers[1] & 0xF) << 16)
                | ((intVers[2] & 0xF) << 12)
                | ((intVers[3] & 0xFFF));
        logger.debug("Composed OSSpec: {}", osSpec);
        return osSpec;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, MESSAGE_TEMPLATE, computerName, nick, computerId, OS_LMI, deviceType, osSpec);
    }
}
