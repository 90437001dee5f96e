/*
 * Builds and caches the content URIs of the two tables from the package name. The getters return
 * null until init has run once.
 */
package com.dalmeto.android.echotracker.data;

import android.content.Context;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.Table;

public class UriProvider {

    private static Uri sEventUri;
    private static Uri sMonitorUri;

    public static Uri getEventUri() {
        return sEventUri;
    }

    public static Uri getMonitorUri() {
        return sMonitorUri;
    }

    public static void init(Context context) {
        String pkName = context.getPackageName();
        sEventUri = Uri.parse("content://" + pkName + joint() + Table.EVENTS.getName());
        sMonitorUri = Uri.parse("content://" + pkName + joint() + Table.MONITOR.getName());
    }

    private static String joint() {
        return "." + EchoTrackerContentProvider.NAME + "/";
    }
}
