package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Google Play expansion-file (OBB) downloader library's client marshaller,
 * with only the member the app calls: hands an alarm over to the app's downloader service.
 */
public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /** Starts {@code serviceClass} with the alarm's extras; the package must be installed. */
    public static int startDownloadServiceIfRequired(Context context, Intent alarm, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent service = new Intent(context, serviceClass);
        if (alarm != null && alarm.getExtras() != null) {
            service.putExtras(alarm.getExtras());
        }
        return context.startService(service) != null ? DOWNLOAD_REQUIRED : NO_DOWNLOAD_REQUIRED;
    }
}
