/*
 * Alarm receiver that passes the broadcast to
 * DownloaderClientMarshaller.startDownloadServiceIfRequired with OBBDownloaderService as the
 * service class, so the library decides whether the download service needs starting.
 */
package com.bratetia.NikkiGameCN;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Hand the alarm over to the expansion downloader service
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, OBBDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException is only printed, and the receiver returns normally.
            e.printStackTrace();
        }
    }
}
