/*
 * Service that clients bind to for the monitor binder. It also starts a DaemonWorkerThread each
 * time it is created.
 */
package com.valneria.apm.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valneria.apm.utils.Logger;

import java.util.Random;

public class DaemonService extends Service {

    Random random;
    IMonitorService.Stub binder;

    @Override
    public IBinder onBind(Intent intent) {
	Logger.info("DaemonService -> onBind");
	return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
	Logger.info("DaemonService -> onUnbind");
	// Returning false means onRebind is not called when clients bind again later.
	return false;
    }

    @Override
    public void onCreate() {
	Logger.info(
		"DaemonService -> onCreate, Thread: " + Thread.currentThread().getName());
	super.onCreate();
	(new DaemonWorkerThread(this, this)).start();
    }

    @Override
    public void onDestroy() {
	Logger.info("DaemonService -> onDestroy");
	super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// START_NOT_STICKY tells the system not to recreate the service after it is killed while
	// started.
	return START_NOT_STICKY;
    }
}
