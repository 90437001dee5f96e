package com.mediatek.magtext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC interface to get the device ID and query application license
 * information.
 */
public interface IAppLicenseReader extends IInterface {
	/**
	 * Get brief device ID.
	 *
	 * @return device ID as integer
	 */
	int requestDeviceId() throws RemoteException;

	/**
	 * Get full device ID.
	 *
	 * @return full device ID string
	 */
	String requestDeviceFullId() throws RemoteException;

	/**
	 * Get application's license.
	 *
	 * @param  licenseId license type
	 * @param  appId     application id
	 *
	 * @return application license
	 */
	byte[] requestAppLicense(int licenseId, String appId) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements IAppLicenseReader {
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Cast an IBinder object into an IAppLicenseReader interface,
		 * generating a proxy if needed.
		 */
		public static IAppLicenseReader asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from this process yields its own Stub. Otherwise a new proxy wraps it.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IAppLicenseReader))) {
				return ((IAppLicenseReader) iin);
			}
			return new AppLicenseReaderProxy(obj);
		}
		
		// This shall be same as proxy class's DESCRIPTOR.
		static final String DESCRIPTOR = "com.mediatek.magtext.IAppLicenseReader";

		// Code number for each inherited function.
		static final int TRANSACTION_requestDeviceId = android.os.Binder.FIRST_CALL_TRANSACTION + 1;
		/**
		 * These must equal AppLicenseReaderProxy's codes: 2, 3 and 4, the same values
		 * IAppLicenseHub uses for these methods.
		 */
		static final int TRANSACTION_requestDeviceFullId = android.os.Binder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_requestAppLicense = android.os.Binder.FIRST_CALL_TRANSACTION + 3;

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_requestDeviceId: {
				// Throws SecurityException if the caller's interface token differs from
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				int result = this.requestDeviceId();
				// Must precede the result, because the proxy calls readException first.
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_requestDeviceFullId: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.requestDeviceFullId();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_requestAppLicense: {
				data.enforceInterface(DESCRIPTOR);
				// Read order must mirror the proxy: license type, then app id.
				int licenseType = data.readInt();
				String appId = data.readString();
				byte[] bytes = this.requestAppLicense(licenseType, appId);
				reply.writeNoException();
				// A null result is sent as length -1 and reads back as null.
				reply.writeByteArray(bytes);
				return true;
			}}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		public static IAppLicenseReader getDefaultImpl() {
			return AppLicenseReaderProxy.defaultImpl;
		}
	}

	/**
	 * Returns 0 or null for everything, and asBinder is null.
	 */
	public static class Default implements IAppLicenseReader {
		@Override
		public int requestDeviceId() {
			return 0;
		}

		@Override
		public String requestDeviceFullId() {
			return null;
		}

		@Override
		public byte[] requestAppLicense(int licenseId, String appId) {
			return null;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
