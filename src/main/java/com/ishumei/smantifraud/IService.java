/*
 * Binder interface for three yes/no checks. Stub is the service side: it turns a transaction code
 * into a call and writes the boolean result as an int. Proxy is the client side: it writes the
 * interface token, transacts and reads that int back. The code order hasF, hasBI, hasMagiskMount
 * must match in onTransact and in Proxy.
 */
package com.ishumei.smantifraud;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The root-status service's binder interface (as aidl would write it): what the device shows. */
public interface IService extends IInterface {
    boolean hasF() throws RemoteException;

    boolean hasBI() throws RemoteException;

    boolean hasMagiskMount() throws RemoteException;

    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.ishumei.smantifraud.IService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from the same process yields the Stub itself,
         * so no parceling happens.
         */
        public static IService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IService ? (IService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 2 are handled here;
            // any other code goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 2) return super.onTransact(code, data, reply, flags);
            // Throws if the caller wrote a different token; Proxy.call writes DESCRIPTOR first, so
            // the two match.
            data.enforceInterface(DESCRIPTOR);
            boolean r = code == FIRST_CALL_TRANSACTION ? hasF() : code == FIRST_CALL_TRANSACTION + 1 ? hasBI() : hasMagiskMount();
            reply.writeNoException();
            // Writes true as 1 and false as 0; Proxy treats any non-zero value as true.
            reply.writeInt(r ? 1 : 0);
            return true;
        }

        private static final class Proxy implements IService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The finally block recycles both parcels even when transact or readException throws.
             * readException rethrows an exception the remote side wrote before the int.
             */
            private boolean call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean hasF() throws RemoteException { return call(FIRST_CALL_TRANSACTION); }
            @Override public boolean hasBI() throws RemoteException { return call(FIRST_CALL_TRANSACTION + 1); }
            @Override public boolean hasMagiskMount() throws RemoteException { return call(FIRST_CALL_TRANSACTION + 2); }
        }
    }
}
