/*
 * Defines the monitor interface and its Binder-side Stub. The Stub decodes incoming transactions
 * by code, checks the interface token, reads the arguments in a fixed order, calls the abstract
 * method and writes any result to the reply. A client must write the descriptor and arguments in
 * exactly the same order and types, or the call will not decode.
 */
package com.valneria.apm.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMonitorService extends IInterface {

    abstract class Stub extends Binder implements IMonitorService {

	private static final String DESCRIPTOR = "com.valneria.apm.service.IMonitorService";
	/**
	 * Caller and Stub must agree on these codes; swapping them would route a call to the other
	 * method.
	 */
	private static final int TRANSACTION_reportMetrics = IBinder.FIRST_CALL_TRANSACTION;
	private static final int TRANSACTION_getRandomValue = IBinder.FIRST_CALL_TRANSACTION + 1;

	@Override
	public IBinder asBinder() {
	    return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
		throws RemoteException {

	    switch (code) {
	    default:
		break;
	    case INTERFACE_TRANSACTION:
		reply.writeString(DESCRIPTOR);
		return true;
	    case TRANSACTION_reportMetrics:
		data.enforceInterface(DESCRIPTOR);
		int type = data.readInt();
		long seconds = data.readLong();
		// The boolean arrives as an int, where any nonzero value means true.
		boolean isFore = (data.readInt() != 0);
		float latency = data.readFloat();
		double averageFps = data.readDouble();
		String activityName = data.readString();
		reportMetrics(type, seconds, isFore, latency, averageFps, activityName);
		reply.writeNoException();
		return true;
	    case TRANSACTION_getRandomValue:
		data.enforceInterface(DESCRIPTOR);
		int result = getRandomValue();
		// The no-exception marker is written before the result so the caller can check the reply
		// status before reading the int.
		reply.writeNoException();
		reply.writeInt(result);
		return true;
	    }
	    // Unknown codes fall through to Binder's default handling.
	    return super.onTransact(code, data, reply, flags);
	}
    }

    public void reportMetrics(int type, long seconds, boolean isFore, float latency,
	    double averageFps, String activityName);

    public int getRandomValue();

}
