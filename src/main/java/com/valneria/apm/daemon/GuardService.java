package com.valneria.apm.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.valneria.apm.utils.Logger;

/** Second service the process-alive monitor binds, keeping the process important. */
public class GuardService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("GuardService -> onBind");
        return binder;
    }
}
