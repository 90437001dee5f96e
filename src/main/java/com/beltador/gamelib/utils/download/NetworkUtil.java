/*
 * Looks up the active network through the connectivity service of the application that DALREMEX
 * holds.
 */
package com.beltador.gamelib.utils.download;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltador.gamelib.DALREMEX;

public class NetworkUtil {
    /**
     * The active network of the SDK's application, or null without one.
     */
    public static NetworkInfo getCurrentNetWorkInfo() {
        // The application may not be set yet, and the method then returns null.
        Application application = DALREMEX.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
