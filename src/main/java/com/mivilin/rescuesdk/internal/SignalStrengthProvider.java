/*
 * Samples cellular signal strength on demand. getSignalStrength posts a task to the main-thread
 * executor that registers a fresh listener, then calls blockFor with one second on the gate and
 * returns the stored value. The listener's first callback converts the reading by network type,
 * then posts stopListening, which unregisters the listener and opens the gate. If no callback
 * lands in time, the previous value is returned, or NO_SIGNAL before any reading.
 */
package com.mivilin.rescuesdk.internal;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class SignalStrengthProvider implements SignalStrengthSource {
   /**
    * Sentinel for no usable reading. The stored value starts here, and unmatched network types
    * fall back to it.
    */
   private static final int NO_SIGNAL = -2147483647;
   private final TelephonyManager telephonyManager;
   private final Executor executor;
   private final Gate scheduler;
   /**
    * Latest reading, written by the listener and read by getSignalStrength. It keeps the previous
    * sample between calls.
    */
   private int signalStrength;
   private PhoneStateListener listener;

   @Inject
   public SignalStrengthProvider(TelephonyManager telephonyManager, @MainThread Executor executor, Gate scheduler) {
      this.signalStrength = NO_SIGNAL;
      this.telephonyManager = telephonyManager;
      this.executor = executor;
      this.scheduler = scheduler;
   }

   public int getSignalStrength() {
      this.executor.execute(ListenStartTask.create(this));
      this.scheduler.blockFor(1000L);
      return this.signalStrength;
   }

   /**
    * Any earlier listener is unregistered first, so repeated requests keep only one listener
    * registered.
    */
   final void startListening() {
      if (this.listener != null) {
         this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_NONE);
      }
      this.listener = new SignalStrengthProvider.SignalStrengthListener();
      this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
   }

   /**
    * Runs on the executor after a callback. Unregistering ends further updates, and opening the
    * gate pairs with the wait in getSignalStrength.
    */
   private void stopListening() {
      this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_NONE);
      this.scheduler.open();
   }

   // Maps a signal level (1..4) to an approximate dBm value.
   private static int mapLevel(int level) {
      // For example, level 3 gives -99. Level 0 or any value outside 1..4 gives NO_SIGNAL.
      switch (level) {
         case 1:
            return -119;
         case 2:
            return -109;
         case 3:
            return -99;
         case 4:
            return -89;
         default:
            return NO_SIGNAL;
      }
   }

   class SignalStrengthListener extends PhoneStateListener {
      private SignalStrengthListener() {
      }

      public void onSignalStrengthsChanged(SignalStrength signalStrength) {
         // The conversion is chosen by the network type when the callback fires. GSM-family types
         // use ASU, CDMA-family types use the CDMA dBm directly, LTE uses the level, and every
         // other type gives NO_SIGNAL.
         switch (SignalStrengthProvider.this.telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
               SignalStrengthProvider.this.signalStrength = signalStrength.getGsmSignalStrength();
               // 99 means unknown; otherwise convert ASU to dBm.
               if (SignalStrengthProvider.this.signalStrength != 99) {
                  // For example, ASU 20 gives 20 * 2 - 113 = -73, and ASU 0 gives -113.
                  SignalStrengthProvider.this.signalStrength = SignalStrengthProvider.this.signalStrength * 2 - 113;
               } else {
                  SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               }
               break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
               SignalStrengthProvider.this.signalStrength = signalStrength.getCdmaDbm();
               break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            default:
               SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               break;
            case TelephonyManager.NETWORK_TYPE_LTE:
               try {
                  // getLevel is found and invoked reflectively. Any exception here leaves
                  // NO_SIGNAL, and a level of 2 yields -109.
                  Method newMethod = SignalStrength.class.getMethod("getLevel");
                  newMethod.setAccessible(true);
                  int level = (Integer)newMethod.invoke(signalStrength);
                  SignalStrengthProvider.this.signalStrength = SignalStrengthProvider.mapLevel(level);
               } catch (Exception e) {
                  SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               }
         }

         // Posting stopListening ends this registration after its first reading, whatever branch
         // ran above.
         SignalStrengthProvider.this.executor.execute(SignalStrengthProvider.this::stopListening);
      }
   }
}
