package com.mivilin.rescuesdk.internal;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class SignalStrengthProvider implements SignalStrengthSource {
   /**
    * Sentinel for an unknown signal: Integer.MIN_VALUE + 1.
    */
   private static final int NO_SIGNAL = -2147483647;
   private final TelephonyManager telephonyManager;
   private final Executor executor;
   private final Gate scheduler;
   private int signalStrength;
   private PhoneStateListener listener;

   @Inject
   public SignalStrengthProvider(TelephonyManager telephonyManager, @MainThread Executor executor, Gate scheduler) {
      this.signalStrength = NO_SIGNAL;
      this.telephonyManager = telephonyManager;
      this.executor = executor;
      this.scheduler = scheduler;
   }

   /**
    * Starts listening on the executor and waits up to one second. After a timeout it returns the
    * previous reading, or NO_SIGNAL.
    */
   public int getSignalStrength() {
      this.executor.execute(ListenStartTask.create(this));
      this.scheduler.blockFor(1000L);
      return this.signalStrength;
   }

   final void startListening() {
      if (this.listener != null) {
         this.telephonyManager.listen(this.listener, 0);
      }
      this.listener = new SignalStrengthProvider.SignalStrengthListener();
      // This flag asks for signal-strength callbacks. listen is called on the executor thread.
      this.telephonyManager.listen(this.listener, 256);
   }

   private void stopListening() {
      // Unregisters after the first reading, then releases the waiting caller.
      this.telephonyManager.listen(this.listener, 0);
      this.scheduler.open();
   }

   // Maps a signal level (1..4) to an approximate dBm value.
   private static int mapLevel(int level) {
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
         switch (SignalStrengthProvider.this.telephonyManager.getNetworkType()) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 10:
            case 15:
               SignalStrengthProvider.this.signalStrength = signalStrength.getGsmSignalStrength();
               // 99 means unknown; otherwise convert ASU to dBm.
               if (SignalStrengthProvider.this.signalStrength != 99) {
                  // GSM ASU converts to dBm as 2 × ASU − 113; for example, 31 gives −51.
                  SignalStrengthProvider.this.signalStrength = SignalStrengthProvider.this.signalStrength * 2 - 113;
               } else {
                  SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               }
               break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 14:
               SignalStrengthProvider.this.signalStrength = signalStrength.getCdmaDbm();
               break;
            case 11:
            default:
               SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               break;
            case 13:
               try {
                  // getLevel is looked up by reflection. If it is unavailable or fails, the result
                  // is NO_SIGNAL.
                  Method newMethod = SignalStrength.class.getMethod("getLevel");
                  newMethod.setAccessible(true);
                  int level = (Integer)newMethod.invoke(signalStrength);
                  SignalStrengthProvider.this.signalStrength = SignalStrengthProvider.mapLevel(level);
               } catch (Exception e) {
                  SignalStrengthProvider.this.signalStrength = NO_SIGNAL;
               }
         }

         // Stopping runs on the executor rather than in this callback.
         SignalStrengthProvider.this.executor.execute(SignalStrengthProvider.this::stopListening);
      }
   }
}
