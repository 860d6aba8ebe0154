package com.garnenex.lean.intercom;


/**
 * A representation of the options available through the Intercom SDK
 *
 */
public abstract class IntercomHelper {


    /** The shared instance of this class */
    private static IntercomHelper instance = new DefaultIntercomHelper();


    /** Get the shared instance of this class.
     */
    public static IntercomHelper getInstance() {

        // The instance is created eagerly when the class loads, so it is always a
        // DefaultIntercomHelper.
        return instance;
    }


    /** Constructor
     */
    IntercomHelper() {

        super();
    }


    /** Inspect if the gateway runs in SDK mode
     *
     * @return true if so, otherwise false
     */
    public static boolean isAvailable() {

        // This reports only the gateway mode and does not depend on the shared instance.
        return IntercomGateway.getMode() == IntercomGateway.Modes.SDK;
    }

    /** Close the current conversation and set up a new one.
     *
     */
    public abstract void disconnect();

}
