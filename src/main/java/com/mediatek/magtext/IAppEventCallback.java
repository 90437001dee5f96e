package com.mediatek.magtext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface that receives application state change events.
 */

public interface IAppEventCallback extends IInterface {
	/**
	 * Called when an application's state changes. One-way call.
	 *
	 * @param appId        application id
	 * @param appVersion   application version
	 * @param eventType    event type
	 * @param eventName    event state value
	 * @param eventData    event context data
	 */
	void OnAppStateChanged(String appId, String appVersion, int eventType, int eventName, int eventData) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements IAppEventCallback {
		/**
		 * Must equal the proxy's DESCRIPTOR, or enforceInterface rejects every incoming call.
		 */
		private static final String DESCRIPTOR = "com.mediatek.magtext.IAppEventCallback";

		/**
		 * Cast an IBinder object into an IAppEventCallback interface,
		 * generating a proxy if needed.
		 */
		public static IAppEventCallback asInterface(IBinder obj) {
			// A null binder yields a null callback, not a proxy.
			if ((obj == null)) {
				return null;
			}
			// A binder from this process returns its own Stub, so calls skip parceling. Any other
			// binder gets a new proxy on each call.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IAppEventCallback))) {
				return ((IAppEventCallback) iin);
			}
			return new AppEventCallbackProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = DESCRIPTOR;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			// The proxy sends this one-way with no reply parcel, so nothing is written back.
			case TRANSACTION_OnAppStateChanged: {
				data.enforceInterface(descriptor);
				// Reads must follow the proxy's write order: two strings, then three ints.
				String appId = data.readString();
				String appVersion = data.readString();
				int eventType = data.readInt();
				int eventName = data.readInt();
				int eventData = data.readInt();
				this.OnAppStateChanged(appId, appVersion, eventType, eventName, eventData);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		public static IAppEventCallback getDefaultImpl() {
			// The fallback lives in a static on the proxy, so it is shared across the process and
			// is null until set.
			return AppEventCallbackProxy.defaultImpl;
		}
	}

	// Code number for each inherited function.
	static final int TRANSACTION_OnAppStateChanged = android.os.Binder.FIRST_CALL_TRANSACTION + 1;

	/**
	 * Does nothing, and asBinder returns null, so it has no binder to send over IPC.
	 */
	public static class Default implements IAppEventCallback {
		@Override
		public void OnAppStateChanged(String appId, String appVersion, int eventType, int eventName, int eventData) {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
