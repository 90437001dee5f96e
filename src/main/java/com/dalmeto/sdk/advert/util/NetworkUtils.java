/*
 * Answers whether the device has a usable network and registers connectivity callbacks.
 * Availability goes from the public check, which first requires ACCESS_NETWORK_STATE, through a
 * ConnectivityManager lookup to a version split: before API 23 it trusts the active NetworkInfo's
 * connected flag, from API 23 it reads the active network's capabilities and judges them with
 * isNetworkValid. Missing permission, a missing manager or any exception all yield false.
 */
package com.dalmeto.sdk.advert.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.dalmeto.sdk.advert.log.AdLog;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // Without the permission no network is reported, and the gap is logged rather than thrown.
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            AdLog.e("Lack of Manifest.permission.ACCESS_NETWORK_STATE");
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return isNetworkAvailable(connectivityManager);
        } catch (Exception e) {
            AdLog.printStackTrace(e);
            return false;
        }
    }

    private static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        if (connectivityManager != null) {
            // getActiveNetwork is only available from API 23, hence the older NetworkInfo path
            // below it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
            Network network = connectivityManager.getActiveNetwork();
            // No active network, or no capabilities for it, counts as offline.
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return isNetworkValid(networkCapabilities);
                }
            }
        }
        return false;
    }

    /**
     * Returns true when any listed transport is present or, from API 23, when the system has
     * validated the network; a validated network with none of these transports passes only through
     * the second check. Null gives false.
     */
    public static boolean isNetworkValid(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities != null) {
            // transport type 7 has no public constant
            final boolean isValid = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(7) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return isValid || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            return isValid;
        }
        return false;
    }

    public static void registerNetworkListener(Context context, ConnectivityManager.NetworkCallback callback) {
        // The permission gate applies only from API 23; below it registration goes ahead
        // unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return;
            }
        }
        // The request adds no criteria of its own beyond the builder's defaults.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or callback skips registration silently; the caller is not told whether
        // it happened.
        if (connectivityManager != null && callback != null) {
            connectivityManager.registerNetworkCallback(networkRequest, callback);
        }
    }
}
