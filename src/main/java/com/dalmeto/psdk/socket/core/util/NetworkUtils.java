/*
 * Asks ConnectivityManager whether the active network is connected, and registers a network
 * callback. Both return quietly (false, or no registration) when the system service is null.
 */
package com.dalmeto.psdk.socket.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no default network is up, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void registerNetworkListener(Context context, ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        // The request uses the builder's default capabilities, and the callback stays registered
        // after this method returns.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
    }
}
