package com.valneria.apm.daemon;

import android.content.Context;

import com.valneria.apm.utils.Logger;

import java.util.Random;

/** Sets up the daemon's binder (before any bind is answered) and runs the daemon's work off the main thread. */
class DaemonWorkerThread extends Thread {

    private final Context context;
    private final DaemonService service;

    DaemonWorkerThread(Context context, DaemonService service) {
        super("apm-daemon");
        this.context = context;
        this.service = service;
        DaemonBinder binder = new DaemonBinder();
        binder.service = service;
        service.random = new Random();
        service.binder = binder;
    }

    @Override
    public void run() {
        Logger.info("DaemonWorkerThread -> run in " + context.getPackageName());
    }
}
