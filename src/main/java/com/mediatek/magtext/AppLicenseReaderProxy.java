/*
 * Client side of the read-only license interface. requestDeviceId, requestDeviceFullId and
 * requestAppLicense each write the interface token and arguments into a parcel, call remote
 * synchronously, and decode the reply as an int, a string or a byte array. If transact returns
 * false and IAppLicenseReader.Stub.getDefaultImpl gives a non-null object, that object serves the
 * call instead. IAppLicenseReader.Stub.asInterface creates this proxy for any binder without a
 * matching local interface.
 */
package com.mediatek.magtext;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implement communication for AppLicenseReader service.
 */
public final class AppLicenseReaderProxy implements IAppLicenseReader {
	/**
	 * Must equal the stub's DESCRIPTOR, or enforceInterface on the service side rejects every
	 * call.
	 */
	private static final String DESCRIPTOR = "com.mediatek.magtext.IAppLicenseReader";

	/** Remote process binding. */
	public final IBinder remote;

	/** Constructs binder proxy. */
	public AppLicenseReaderProxy(IBinder remote) {
		this.remote = remote;
	}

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
			boolean _status = remote.transact(TRANSACTION_requestDeviceId, _data, _reply, 0);
			if (!_status && IAppLicenseReader.Stub.getDefaultImpl() != null) {
				deviceId = IAppLicenseReader.Stub.getDefaultImpl().requestDeviceId();
			} else {
				// The stub writes a no-exception marker before the result; readException consumes
				// it or rethrows the remote exception, so it has to precede readInt.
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
		String resultFullId = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(TRANSACTION_requestDeviceFullId, _data, _reply, 0);
			if (!_status && IAppLicenseReader.Stub.getDefaultImpl() != null) {
				resultFullId = IAppLicenseReader.Stub.getDefaultImpl().requestDeviceFullId();
			} else {
				_reply.readException();
				resultFullId = _reply.readString();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return resultFullId;
	}

	@Override
	public final byte[] requestAppLicense(int licenseType, String appId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		byte[] retLicense = null;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// licenseType then appId, the order in which the stub's onTransact reads them.
			_data.writeInt(licenseType);
			_data.writeString(appId);
			boolean _status = remote.transact(TRANSACTION_requestAppLicense, _data, _reply, 0);
			if (!_status && IAppLicenseReader.Stub.getDefaultImpl() != null) {
				retLicense = IAppLicenseReader.Stub.getDefaultImpl().requestAppLicense(licenseType, appId);
			} else {
				_reply.readException();
				// Yields null if the service returned a null array.
				retLicense = _reply.createByteArray();
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return retLicense;
	}

	/**
	 * With this base of 1, the codes are 2, 3 and 4, equal to the stub's codes built from
	 * Binder.FIRST_CALL_TRANSACTION.
	 */
	static final int FIRST_CALL_TRANSACTION = 1;
	static final int TRANSACTION_requestDeviceId = (FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_requestDeviceFullId = (FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_requestAppLicense = (FIRST_CALL_TRANSACTION + 3);
	/**
	 * Read by IAppLicenseReader.Stub.getDefaultImpl as the fallback for unhandled transactions;
	 * null means no fallback.
	 */
	public static IAppLicenseReader defaultImpl;
}
