/*
 * Defines a Binder IPC contract with a single call that returns battery statistics as a byte
 * array. The nested stub is the service side: it registers itself under the descriptor and answers
 * each transaction by calling the subclass's getBatteryStats and writing the bytes into the reply.
 * asInterface gives a client the local object when it shares the service's process, or otherwise a
 * proxy that marshals the call across the binder. Both sides must use the same descriptor string
 * and transaction code.
 */
package com.garvimex.diagnostic.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BatteryStatsServiceBinder extends IInterface {

    abstract class BatteryStatsServiceStub extends Binder implements BatteryStatsServiceBinder {

        // interface token used to ensure caller knows the contract
        private static final String DESCRIPTOR = "com.garvimex.diagnostic.service.BatteryStatsServiceBinder";
        /**
         * This is the only custom transaction code; the proxy and the stub must use the same
         * value.
         */
        private static final int TRANSACTION_getBatteryStats = IBinder.FIRST_CALL_TRANSACTION;

        public BatteryStatsServiceStub() {
            // Registering under the descriptor lets queryLocalInterface return this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static BatteryStatsServiceBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local match skips parceling entirely, and any other binder is wrapped in a
                // proxy that makes a transact round trip for each call.
                return localInterface != null && localInterface instanceof BatteryStatsServiceBinder ? (BatteryStatsServiceBinder)localInterface : new BatteryStatsServiceBinder.BatteryStatsServiceStub.BatteryStatsServiceProxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_getBatteryStats:
                    // Throws SecurityException when the parcel's leading interface token differs
                    // from the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] stats = this.getBatteryStats();
                    // The no-exception marker must come before the array, because the proxy calls
                    // readException before it reads the bytes.
                    reply.writeNoException();
                    reply.writeByteArray(stats);
                    return true;
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static final class BatteryStatsServiceProxy implements BatteryStatsServiceBinder {

            private IBinder remote;

            BatteryStatsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final byte[] getBatteryStats() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                byte[] result;

                try {
                    // The token written first is the one enforceInterface checks on the stub side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getBatteryStats, data, reply, 0);
                    // Rethrows any exception that the service side recorded in the reply, before
                    // the array is read.
                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        } // BatteryStatsServiceProxy

    } // BatteryStatsServiceStub

    byte[] getBatteryStats() throws RemoteException;
}
