package com.mediatek.magtext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC interface to get the device ID and to read and store application
 * licenses.
 */
public interface IAppLicenseHub extends IInterface {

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

	/**
	 * Store application's license.
	 *
	 * @param  licenseId license type
	 * @param  appId     application id
	 * @param  license   application license
	 *
	 * @return result code from the service
	 */
	int storeAppLicense(int licenseId, String appId, byte[] license) throws RemoteException;

	/**
	 * Reset database.
	 *
	 * @return result code from the service
	 */
	int resetDatabase() throws RemoteException;

	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements IAppLicenseHub {
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		// This shall be same as proxy class's DESCRIPTOR.
		static final String DESCRIPTOR = "com.mediatek.magtext.IAppLicenseHub";

		// Code number for each inherited function.
		static final int TRANSACTION_requestDeviceId = android.os.Binder.FIRST_CALL_TRANSACTION + 1;
		/**
		 * These values must equal AppLicenseHubProxy's codes. With FIRST_CALL_TRANSACTION = 1, the
		 * first three are 2, 3 and 4.
		 */
		static final int TRANSACTION_requestDeviceFullId = android.os.Binder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_requestAppLicense = android.os.Binder.FIRST_CALL_TRANSACTION + 3;
		/**
		 * Store and reset jump to 12 and 13. Codes 5 to 11 match no case and go to Binder's
		 * default handling.
		 */
		static final int TRANSACTION_storeAppLicense = android.os.Binder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_resetDatabase = android.os.Binder.FIRST_CALL_TRANSACTION + 12;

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
				// The proxy calls readException before reading the result, so this must precede
				// the result.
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
				// Read order, an int then a string, must mirror the proxy's writes.
				int licenseType = data.readInt();
				String appId = data.readString();
				byte[] bytes = this.requestAppLicense(licenseType, appId);
				reply.writeNoException();
				// A null license is written as length -1, and the proxy's createByteArray turns it
				// back into null.
				reply.writeByteArray(bytes);
				return true;
			}
			case TRANSACTION_storeAppLicense: {
				data.enforceInterface(DESCRIPTOR);
				int licenseType = data.readInt();
				String appId = data.readString();
				// This is null when the proxy sent a null array.
				byte[] bytes = data.createByteArray();
				int result = this.storeAppLicense(licenseType, appId, bytes);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_resetDatabase: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.resetDatabase();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Shared, process-wide fallback held on the proxy class.
		 */
		public static IAppLicenseHub getDefaultImpl() {
			return AppLicenseHubProxy.defaultImpl;
		}
	}

	/**
	 * Returns 0 or null for everything, and asBinder is null.
	 */
	public static class Default implements IAppLicenseHub {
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
		public int storeAppLicense(int licenseId, String appId, byte[] license) {
			return 0;
		}

		@Override
		public int resetDatabase() {
			return 0;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
