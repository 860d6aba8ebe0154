/*
 * Blocks the calling thread for whole seconds; 3 becomes 3000 milliseconds, and an interruption
 * ends the wait.
 */
package com.garnenex.nativeclaims.ui.chat.task.worker;

public final class Delays {

    public static void sleep(int seconds) {
        try {
            long milliseconds = seconds * 1000;
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            // an interrupted pause simply ends early
        }
    }

}
