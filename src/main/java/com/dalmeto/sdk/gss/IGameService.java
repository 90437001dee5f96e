/*
 * Binder interface in AIDL form: Stub is the service side, whose onTransact reads each call by
 * transaction code and runs the matching method, and Proxy is the calling side, which writes the
 * interface token and arguments to a Parcel, transacts and reads the reply. Both sides must read
 * and write arguments in the same order and agree on DESCRIPTOR and the codes. Receivers cross as
 * binders and are rebuilt with IGameServiceReceiver.Stub.asInterface.
 */
package com.dalmeto.sdk.gss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) that GameStateService hands to the OPPO game space app when it binds.
 */
public interface IGameService extends IInterface {

    boolean registerReceiver(IGameServiceReceiver receiver) throws RemoteException;

    void unregisterReceiver(IGameServiceReceiver receiver) throws RemoteException;

    String getApiVersion() throws RemoteException;

    void sendRequestToGame(int dataType, String data) throws RemoteException;

    abstract class Stub extends Binder implements IGameService {
        static final String DESCRIPTOR = "com.dalmeto.sdk.gss.IGameService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order; the range check in
         * onTransact relies on them being consecutive.
         */
        static final int TRANSACTION_registerReceiver = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterReceiver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getApiVersion = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendRequestToGame = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local binder is returned as is, so in-process calls skip parceling; a remote one gets
         * a Proxy, and null gives null.
         */
        public static IGameService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameService) {
                return (IGameService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this is; the reply is the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface go to the default handling of Binder.
            if (code < TRANSACTION_registerReceiver || code > TRANSACTION_sendRequestToGame) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token in the Parcel differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerReceiver: {
                    boolean result = registerReceiver(IGameServiceReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true; the Proxy reads any nonzero as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_unregisterReceiver:
                    unregisterReceiver(IGameServiceReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_getApiVersion: {
                    String result = getApiVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }
                // Only TRANSACTION_sendRequestToGame is left after the range check; arguments are
                // read in the order the Proxy writes them, int then string.
                default:
                    sendRequestToGame(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IGameService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the reply after readException, which rethrows an exception the remote side
             * wrote; data is recycled here either way, and the caller recycles the reply.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public boolean registerReceiver(IGameServiceReceiver receiver) throws RemoteException {
                Parcel data = request();
                // A null receiver goes as a null binder, which asInterface on the service side
                // turns back into null.
                data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                Parcel reply = call(TRANSACTION_registerReceiver, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public void unregisterReceiver(IGameServiceReceiver receiver) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                call(TRANSACTION_unregisterReceiver, data).recycle();
            }

            @Override
            public String getApiVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getApiVersion, request());
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public void sendRequestToGame(int dataType, String data) throws RemoteException {
                Parcel parcel = request();
                parcel.writeInt(dataType);
                parcel.writeString(data);
                call(TRANSACTION_sendRequestToGame, parcel).recycle();
            }
        }
    }
}
