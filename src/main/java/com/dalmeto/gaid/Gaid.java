/*
 * Reads the advertising id by binding straight to the Play services advertising-id service and
 * making one raw binder call. request runs read on the shared executor and passes the id or any
 * throwable to the Callback. read binds, waits up to the timeout for the binder, transacts, and
 * unbinds in a finally.
 */
package com.dalmeto.gaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Google advertising id, read from Google Play services' advertising-id service.
 */
public class Gaid {
    private static final String GMS = "com.google.android.gms";
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * Single-threaded by default, so reads run one at a time off the caller's thread; volatile so
     * that a later setExecutor is seen by the next request.
     */
    private static volatile Executor sExecutor = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onResult(String id);

        void onError(Throwable e);
    }

    /**
     * @return 0 when Google Play services is installed, else 1 (missing)
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * read blocks while it waits for onServiceConnected, which runs on the main thread, so an
     * executor that runs tasks on the main thread would end every read in a timeout.
     */
    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    /**
     * Reads the id on the executor; the answer comes on that thread.
     */
    public static void request(Context context, long timeoutMillis, Callback callback) {
        sExecutor.execute(() -> {
            try {
                callback.onResult(read(context.getApplicationContext(), timeoutMillis));
            } catch (Throwable e) {
                // Catching Throwable sends timeouts, remote errors and binding errors to onError
                // rather than losing them on the executor thread.
                callback.onError(e);
            }
        });
    }

    private static String read(Context context, long timeoutMillis) throws Exception {
        // Capacity one hands a single binder from the main-thread callback to this thread; offer
        // drops any later one instead of blocking.
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION).setPackage(GMS);
        // A false return means no binding exists, so the throw comes before the try and no unbind
        // is attempted.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services not available");
        }
        try {
            IBinder binder = binders.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (binder == null) throw new TimeoutException("advertising id service");
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(1, data, reply, 0);
                // readException rethrows an exception that the service wrote into the reply, so
                // readString runs only on a normal answer.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
