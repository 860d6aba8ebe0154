package com.garnenex.connectivitytest.status;

/**
 * Why the speed test has no network to run on, as ConnectivityStatusControl.showError takes it.
 */
public final class ConnectivityErrorType {
    /**
     * The chosen network could not be connected to.
     */
    public static final int CONNECT_FAILED = 0;
    /**
     * The chosen network could not be turned on.
     */
    public static final int ENABLE_FAILED = 1;
    /**
     * The test servers could not be reached.
     */
    public static final int SERVER_FAILED = 2;
    /**
     * Neither Wi-Fi nor cellular data is available.
     */
    public static final int NETWORK_UNAVAILABLE = 3;
    public static final int UNKNOWN = 4;

    private ConnectivityErrorType() {
    }
}
