package com.mediatek.magtext;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy that forwards IAppEventCallback calls over a remote Binder. */
public final class AppEventCallbackProxy implements com.mediatek.magtext.IAppEventCallback {
	/** Remote process binding. */
	public final IBinder remote;

	/**
	 * Must equal the stub's DESCRIPTOR, or the receiving side's enforceInterface rejects the call.
	 */
	private static final String DESCRIPTOR = "com.mediatek.magtext.IAppEventCallback";

	/** Constructs proxy over Binder. */
	public AppEventCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final void OnAppStateChanged(String appId, String appVersion, int eventType, int eventName, int eventData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(appId);
			_data.writeString(appVersion);
			_data.writeInt(eventType);
			_data.writeInt(eventName);
			_data.writeInt(eventData);
			// One-way: this returns without waiting and with no reply, so a failure inside the
			// callback never reaches the caller. The code comes from the interface constant.
			boolean _status = this.remote.transact(TRANSACTION_OnAppStateChanged, _data, null, IBinder.FLAG_ONEWAY);
			// Fall back to the default implementation if the transaction was not handled.
			if (!_status && com.mediatek.magtext.IAppEventCallback.Stub.getDefaultImpl() != null) {
				com.mediatek.magtext.IAppEventCallback.Stub.getDefaultImpl().OnAppStateChanged(appId, appVersion, eventType, eventName, eventData);
			}
		}
		finally {
			// The parcel is recycled even when transact throws.
			_data.recycle();
		}
	}
	/**
	 * A process-wide fallback, null until assigned, used only when transact reports the code as
	 * unhandled.
	 */
	public static com.mediatek.magtext.IAppEventCallback defaultImpl;
}
