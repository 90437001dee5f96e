/*
 * Client side of the license hub Binder interface. Each method packs the interface token and its
 * arguments into a data parcel, sends it to remote under a matching transaction code, and decodes
 * the reply. When transact returns false and IAppLicenseHub.Stub.getDefaultImpl gives a non-null
 * object, the call is served by that object instead; that method reads this class's defaultImpl
 * field. Both parcels are recycled in finally blocks, so they are released even when readException
 * rethrows a service-side exception. The remote field must be assigned before any call, since no
 * constructor here sets it.
 */
package com.mediatek.magtext;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implement communication for AppLicenseHub service.
 */
public final class AppLicenseHubProxy implements IAppLicenseHub {
	/**
	 * Written first in every request; the stub's enforceInterface compares it with its own
	 * DESCRIPTOR, so both strings must stay identical.
	 */
	private static final String DESCRIPTOR = "com.mediatek.magtext.IAppLicenseHub";

	/** Remote process binding. */
	public IBinder remote;

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final int requestDeviceId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int deviceId = 0;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Flags 0 make this a synchronous call: the thread blocks until the service has filled
			// _reply.
			boolean _status = remote.transact(TRANSACTION_requestDeviceId, _data, _reply, 0);
			if (!_status && IAppLicenseHub.Stub.getDefaultImpl() != null) {
				deviceId = IAppLicenseHub.Stub.getDefaultImpl().requestDeviceId();
			} else {
				// Reached after a handled transaction, and also when transact returned false with
				// no default set. The stub writes a no-exception marker ahead of the result, so
				// readException must consume it, or rethrow the remote exception, before readInt.
				_reply.readException();
				deviceId = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return deviceId;
	}

	@Override
	public final String requestDeviceFullId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		// Stays null if the service replies with a null string.
		String deviceFullId = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(TRANSACTION_requestDeviceFullId, _data, _reply, 0);
			if (!_status && IAppLicenseHub.Stub.getDefaultImpl() != null) {
				deviceFullId = IAppLicenseHub.Stub.getDefaultImpl().requestDeviceFullId();
			} else {
				_reply.readException();
				deviceFullId = _reply.readString();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return deviceFullId;
	}

	@Override
	public final byte[] requestAppLicense(int licenseId, String appId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		byte[] retLicense = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Arguments go in the order the stub reads them, int first and then the string;
			// swapping them would misalign the service's decoding.
			_data.writeInt(licenseId);
			_data.writeString(appId);
			boolean _status = remote.transact(TRANSACTION_requestAppLicense, _data, _reply, 0);
			if (!_status && IAppLicenseHub.Stub.getDefaultImpl() != null) {
				retLicense = IAppLicenseHub.Stub.getDefaultImpl().requestAppLicense(licenseId, appId);
			} else {
				_reply.readException();
				// createByteArray builds a new array from the reply, or returns null when the
				// service wrote a null array.
				retLicense = _reply.createByteArray();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return retLicense;
	}

	@Override
	public final int storeAppLicense(int licenseId, String appId, byte[] license) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int retValue = 0;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeInt(licenseId);
			_data.writeString(appId);
			// writeByteArray records the length before the bytes, so a null license travels as a
			// null marker and the stub's createByteArray rebuilds null.
			_data.writeByteArray(license);
			boolean _status = this.remote.transact(TRANSACTION_storeAppLicense, _data, _reply, 0);
			if (!_status && IAppLicenseHub.Stub.getDefaultImpl() != null) {
				retValue = IAppLicenseHub.Stub.getDefaultImpl().storeAppLicense(licenseId, appId, license);
			} else {
				_reply.readException();
				retValue = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return retValue;
	}

	@Override
	public final int resetDatabase() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int retValue = 0;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = this.remote.transact(TRANSACTION_resetDatabase, _data, _reply, 0);
			if (!_status && IAppLicenseHub.Stub.getDefaultImpl() != null) {
				retValue = IAppLicenseHub.Stub.getDefaultImpl().resetDatabase();
			} else {
				_reply.readException();
				retValue = _reply.readInt();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return retValue;
	}

	/**
	 * Local base value. With it at 1, the codes below are 2, 3, 4, 12 and 13. These must equal the
	 * codes IAppLicenseHub.Stub derives from Binder.FIRST_CALL_TRANSACTION, which is also 1.
	 */
	static final int FIRST_CALL_TRANSACTION = 1;
	static final int TRANSACTION_requestDeviceId = (FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_requestDeviceFullId = (FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_requestAppLicense = (FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_storeAppLicense = (FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_resetDatabase = (FIRST_CALL_TRANSACTION + 12);
	/**
	 * Fallback read by IAppLicenseHub.Stub.getDefaultImpl; while it is null, unhandled
	 * transactions are not redirected.
	 */
	public static IAppLicenseHub defaultImpl;
}
