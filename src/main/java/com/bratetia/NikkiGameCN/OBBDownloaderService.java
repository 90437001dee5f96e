package com.bratetia.NikkiGameCN;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** The game's expansion-file downloader service, started by the downloader when an alarm fires. */
public class OBBDownloaderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("OBBDownloaderService", "download alarm, start " + startId);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
