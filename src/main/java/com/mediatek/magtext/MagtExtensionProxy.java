/*
 * Client side of the extension service. Each method writes the interface token and its arguments
 * into a parcel, sends it to remote under the matching transaction code, and reads the reply.
 * SendConfigData is sent one-way with no reply parcel; the other six calls block until the reply
 * arrives, then read the no-exception marker and an int or binder result. Whenever transact
 * returns false and IMagtExtension.Stub.getDefaultImpl is non-null, the call goes to that object
 * instead; that method reads this class's defaultImpl. Parcels are recycled in finally blocks, so
 * they are released even when readException rethrows.
 */
package com.mediatek.magtext;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that forwards IMagtExtension calls over a remote Binder.
 */
public final class MagtExtensionProxy implements IMagtExtension {
	/** Remote process binding. */
	public final IBinder remote;
	
	// Code number for each inherited function.
	static final int TRANSACTION_Release = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 200;

	/**
	 * These duplicate IMagtExtension.Stub's codes and must stay equal to them: with
	 * FIRST_CALL_TRANSACTION at 1, Release is 201, SendConfigData 204 and GetEventReceiver 207.
	 */
	static final int TRANSACTION_SendConfigData = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 203;
	static final int TRANSACTION_GetEventReceiver = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 206;
	/**
	 * Written first in every request and checked by the stub's enforceInterface.
	 */
	static final String DESCRIPTOR = "com.mediatek.magtext.IMagtExtension";

	/**
	 * With the base at 1, RegisterEventCallback is 202, UnregisterEventCallback 203,
	 * RegisterEventService 205 and UnregisterEventService 206.
	 */
	static final int TRANSACTION_RegisterEventCallback = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 201;

	static final int TRANSACTION_UnregisterEventCallback = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 202;
	static final int TRANSACTION_RegisterEventService = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 204;

	static final int TRANSACTION_UnregisterEventService = android.os.Binder.FIRST_CALL_TRANSACTION
			+ 205;

	/** Constructs proxy over Binder. */
	public MagtExtensionProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder GetEventReceiver(String name) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		// Stays null if the service returns a null binder.
		IBinder broadcaster = null;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(name);
			boolean _status = remote.transact(TRANSACTION_GetEventReceiver,
					_data, _reply, 0);
			// If transact returns false and no default exists, control falls through to reading
			// the reply, as after a handled call.
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				broadcaster = com.mediatek.magtext.IMagtExtension.Stub
						.getDefaultImpl().GetEventReceiver(name);
			} else {
				_reply.readException();
				broadcaster = _reply.readStrongBinder();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return broadcaster;
	}

	@Override
	public final int RegisterEventCallback(IAppEventCallback cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int rv = 0;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Only the callback's binder crosses the process boundary. A null callback is sent as
			// a null binder, which the stub turns back into null.
			_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			boolean _status = remote.transact(
					TRANSACTION_RegisterEventCallback, _data, _reply, 0);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				rv = com.mediatek.magtext.IMagtExtension.Stub.getDefaultImpl()
						.RegisterEventCallback(cb);
			} else {
				_reply.readException();
				rv = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return rv;
	}

	@Override
	public final int RegisterEventService(String name, IBinder bascall)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int rv = 0;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(name);
			// bascall is written after name because the stub reads the string first.
			_data.writeStrongBinder(bascall);
			boolean _status = remote.transact(
					TRANSACTION_RegisterEventService, _data, _reply, 0);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				rv = com.mediatek.magtext.IMagtExtension.Stub.getDefaultImpl()
						.RegisterEventService(name, bascall);
			} else {
				_reply.readException();
				rv = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return rv;
	}

	@Override
	public final int Release() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		// RESULT_OK holds whatever int the service or the default returns, starting from 0.
		int RESULT_OK = 0;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(TRANSACTION_Release, _data,
					_reply, 0);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				RESULT_OK = com.mediatek.magtext.IMagtExtension.Stub
						.getDefaultImpl().Release();
			} else {
				_reply.readException();
				RESULT_OK = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return RESULT_OK;
	}

	@Override
	public final void SendConfigData(String key, String value)
			throws RemoteException {
		Parcel _data = Parcel.obtain();

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(key);
			_data.writeString(value);
			// FLAG_ONEWAY makes transact return without waiting for the service, so the reply is
			// null and no service-side exception comes back.
			boolean _status = remote.transact(TRANSACTION_SendConfigData,
					_data, null, IBinder.FLAG_ONEWAY);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				com.mediatek.magtext.IMagtExtension.Stub.getDefaultImpl()
						.SendConfigData(key, value);
			}
		} finally {
			// Only the data parcel exists here, because a one-way call has no reply.
			_data.recycle();
		}
	}

	@Override
	public final int UnregisterEventCallback(IAppEventCallback cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int rv = 0;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Sends the callback's binder just as RegisterEventCallback does, so the service side
			// receives the same binder object for the same callback.
			_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			boolean _status = remote.transact(
					TRANSACTION_UnregisterEventCallback, _data, _reply, 0);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				rv = com.mediatek.magtext.IMagtExtension.Stub.getDefaultImpl()
						.UnregisterEventCallback(cb);
			} else {
				_reply.readException();
				rv = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return rv;
	}

	@Override
	public final int UnregisterEventService(String name)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int rv = 0;

		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// The name alone identifies the service to remove; no binder is sent.
			_data.writeString(name);
			boolean _status = remote.transact(
					TRANSACTION_UnregisterEventService, _data, _reply, 0);
			if (!_status
					&& com.mediatek.magtext.IMagtExtension.Stub
							.getDefaultImpl() != null) {
				rv = com.mediatek.magtext.IMagtExtension.Stub.getDefaultImpl()
						.UnregisterEventService(name);
			} else {
				_reply.readException();
				rv = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return rv;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder, so passing this proxy into another Binder call sends the
		// original remote object.
		return remote;
	}
	/**
	 * Fallback read by IMagtExtension.Stub.getDefaultImpl; while it is null, transact failures are
	 * not redirected.
	 */
	public static IMagtExtension defaultImpl;
}
