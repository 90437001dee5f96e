/*
 * Defines a Binder call contract with three calls: a ready signal, a state string, and a data
 * query that returns a string. The sending side calls through Proxy, which writes the interface
 * token and the arguments into a Parcel and makes a blocking transact. The receiving side extends
 * Stub, whose onTransact checks the token, reads the arguments in the same order and calls the
 * implementation. Proxy and onTransact must write and read each call's arguments in the same
 * order.
 */
package com.dalmeto.sdk.gss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) of the OPPO game space app's receiver: GameStateService keeps the
 * registered receivers and OppoGssRouter broadcasts the game's state to them.
 */
public interface IGameServiceReceiver extends IInterface {

    void onGameReady() throws RemoteException;

    void onGameState(String state) throws RemoteException;

    String getSystemData(int type, String data) throws RemoteException;

    abstract class Stub extends Binder implements IGameServiceReceiver {
        /**
         * The constructor attaches this descriptor to the Stub, Proxy writes it as the interface
         * token, and onTransact enforces it, so both processes must use the same string.
         */
        static final String DESCRIPTOR = "com.dalmeto.sdk.gss.IGameServiceReceiver";
        /**
         * The codes must stay consecutive, with onGameReady lowest and getSystemData highest,
         * because the range check in onTransact relies on that.
         */
        static final int TRANSACTION_onGameReady = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onGameState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getSystemData = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameServiceReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip the Parcel round
            // trip.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameServiceReceiver) {
                return (IGameServiceReceiver) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answering with the descriptor lets a remote caller read the interface name of this
            // binder.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_onGameReady || code > TRANSACTION_getSystemData) {
                return super.onTransact(code, data, reply, flags);
            }
            // This throws a SecurityException when the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_onGameReady) {
                onGameReady();
                reply.writeNoException();
            } else if (code == TRANSACTION_onGameState) {
                onGameState(data.readString());
                reply.writeNoException();
            } else {
                // Reads an int and then a string, the order Proxy writes them for getSystemData.
                String result = getSystemData(data.readInt(), data.readString());
                // The no-exception header goes before the result, so the caller's readException
                // consumes it and the following readString gets the result.
                reply.writeNoException();
                reply.writeString(result);
            }
            return true;
        }

        private static class Proxy implements IGameServiceReceiver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the reply still open, and the caller must recycle it. Integer arguments are
             * written as ints and all others are cast to String, so a null stays a null string.
             */
            private Parcel call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    // Flags 0 make the call synchronous, so it blocks until the remote side
                    // returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGameReady() throws RemoteException {
                call(TRANSACTION_onGameReady).recycle();
            }

            @Override
            public void onGameState(String state) throws RemoteException {
                call(TRANSACTION_onGameState, state).recycle();
            }

            @Override
            public String getSystemData(int type, String data) throws RemoteException {
                // Varargs boxes type into an Integer, so call writes it with writeInt.
                Parcel reply = call(TRANSACTION_getSystemData, type, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }
        }
    }
}
