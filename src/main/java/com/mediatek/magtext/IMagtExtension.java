/*
 * Defines the extension service's Binder contract and its server side. Stub.onTransact dispatches
 * each request by transaction code and checks the interface token. It then reads the arguments in
 * the order MagtExtensionProxy writes them, calls the abstract method, and writes a no-exception
 * marker plus the result; SendConfigData is one-way and writes nothing back. Stub.asInterface
 * turns a binder into either a local object or a MagtExtensionProxy, and callback binders received
 * by the stub are wrapped through IAppEventCallback.Stub.asInterface. Default answers every call
 * with 0 or null and does nothing else.
 */
package com.mediatek.magtext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** IPC interface of the MagT extension service. */
public interface IMagtExtension extends IInterface {
	/**
	 * Release service.
	 */
	int Release() throws RemoteException;

	/**
	 * Send configuration data. One-way call.
	 *
	 * @param  key   Configuration key
	 * @param  value Configuration data
	 */
	void SendConfigData(String key, String value) throws RemoteException;

	/**
	 * Get event receiver binder.
	 *
	 * @param  name Name of the event receiver
	 *
	 * @return Event receiver binder
	 */
	IBinder GetEventReceiver(String name) throws RemoteException;

	/**
	 * Register application's event callback.
	 *
	 * @param  cb IAppEventCallback app callback as event listener
	 */
	int RegisterEventCallback(IAppEventCallback cb) throws RemoteException;

	/**
	 * Unregister application's event callback.
	 */
	int UnregisterEventCallback(IAppEventCallback cb) throws RemoteException;

	/**
	 * Register an event service.
	 *
	 * @param  name          Name of the service.
	 * @param  eventBinder   Binder of the service.
	 */
	int RegisterEventService(String name, IBinder eventBinder) throws RemoteException;

	/** Unregister the event service with the given name. */
	int UnregisterEventService(String name) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements IMagtExtension {
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Cast an IBinder object into an IMagtExtension interface,
		 * generating a proxy if needed.
		 */
		public static IMagtExtension asInterface(IBinder obj) {
			// A null binder maps to a null interface rather than to a proxy around null.
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface yields an object only for a binder that has a local interface
			// registered under this descriptor; calls to that object skip parceling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMagtExtension))) {
				return ((IMagtExtension) iin);
			}
			// Any other binder gets a new proxy on each call; proxies are not cached here.
			return new MagtExtensionProxy(obj);
		}
		
		// Code number for each inherited function.
		static final int TRANSACTION_Release = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 200;
		/**
		 * Codes span FIRST_CALL_TRANSACTION + 200 to + 206, that is 201 to 207 with the base at 1:
		 * Release 201, RegisterEventCallback 202, UnregisterEventCallback 203, SendConfigData 204,
		 * RegisterEventService 205, UnregisterEventService 206, GetEventReceiver 207.
		 * MagtExtensionProxy repeats these values, and the two lists must stay equal.
		 */
		static final int TRANSACTION_SendConfigData = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 203;
		static final int TRANSACTION_GetEventReceiver = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 206;

		/**
		 * Compared by enforceInterface with the token that opens each proxy request.
		 */
		static final String DESCRIPTOR = "com.mediatek.magtext.IMagtExtension";

		static final int TRANSACTION_RegisterEventCallback = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 201;
		static final int TRANSACTION_UnregisterEventCallback = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 202;

		static final int TRANSACTION_RegisterEventService = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 204;
		static final int TRANSACTION_UnregisterEventService = android.os.Binder.FIRST_CALL_TRANSACTION
				+ 205;

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = DESCRIPTOR;

			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers the framework's interface query with the descriptor and no token check.
				reply.writeString(descriptor);
				return true;
			}
			case TRANSACTION_RegisterEventCallback: {
				data.enforceInterface(descriptor);
				// A null binder from the caller becomes a null callback, because asInterface
				// returns null for it; a binder without a local interface is wrapped in an
				// AppEventCallbackProxy.
				IBinder b = data.readStrongBinder();
				int result = this.RegisterEventCallback(IAppEventCallback.Stub
						.asInterface(b));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_UnregisterEventCallback: {
				data.enforceInterface(descriptor);
				IBinder b = data.readStrongBinder();
				int result = this.UnregisterEventCallback(IAppEventCallback.Stub
						.asInterface(b));
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_Release: {
				data.enforceInterface(descriptor);
				int result = this.Release();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_GetEventReceiver: {
				data.enforceInterface(descriptor);
				// The name the proxy wrote with writeString. The returned binder, possibly null,
				// goes back with writeStrongBinder for the proxy's readStrongBinder.
				String eventIpcCallback = data.readString();
				IBinder broadcaster = this.GetEventReceiver(eventIpcCallback);
				reply.writeNoException();
				reply.writeStrongBinder(broadcaster);
				return true;
			}
			case TRANSACTION_SendConfigData: {
				data.enforceInterface(descriptor);
				String key = data.readString();
				String value = data.readString();
				// No writeNoException and no result here: the proxy sends this code with
				// FLAG_ONEWAY and a null reply, so nothing is read back.
				this.SendConfigData(key, value);
				return true;
			}
			case TRANSACTION_RegisterEventService: {
				data.enforceInterface(descriptor);
				String serviceName = data.readString();
				// Read after the name, matching the proxy's write order; the binder is passed on
				// as is, without asInterface.
				IBinder serviceBinder = data.readStrongBinder();
				int result = this.RegisterEventService(serviceName, serviceBinder);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_UnregisterEventService: {
				data.enforceInterface(descriptor);
				String serviceName = data.readString();
				int result = this.UnregisterEventService(serviceName);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}}
			// Codes not listed go to Binder.onTransact, and its return value is what the caller's
			// transact reports.
			return super.onTransact(code, data, reply, flags);
		}
		public static IMagtExtension getDefaultImpl() {
			// Returns the static field kept in MagtExtensionProxy, which each proxy method
			// consults when transact reports failure.
			return MagtExtensionProxy.defaultImpl;
		}
	}

	/**
	 * Do-nothing implementation: every int method returns 0, GetEventReceiver returns null, and
	 * asBinder returns null, so it has no binder of its own.
	 */
	public static class Default implements IMagtExtension {
		@Override
		public int RegisterEventCallback(IAppEventCallback cb) {
			return 0;
		}

		@Override
		public int UnregisterEventCallback(IAppEventCallback cb) {
			return 0;
		}

		@Override
		public int Release() {
			return 0;
		}

		@Override
		public IBinder GetEventReceiver(String name) {
			return null;
		}

		@Override
		public void SendConfigData(String key, String value) {
		}

		@Override
		public int RegisterEventService(String name, IBinder eventBinder) {
			return 0;
		}

		@Override
		public int UnregisterEventService(String name) {
			return 0;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
