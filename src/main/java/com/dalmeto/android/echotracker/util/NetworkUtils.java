/*
 * Checks connectivity, classifies the current connection as one of the labels WIFI, 2G, 3G, 4G, 5G
 * or NULL, and tests a label against a bit-mask policy to decide whether to flush. networkType
 * drives the classification. It needs ACCESS_NETWORK_STATE, asks ConnectivityManager whether the
 * active network passes isNetworkValid, and returns WIFI when that network has the Wi-Fi
 * transport. Otherwise it asks mobileNetworkType to read the telephony data type. The result is
 * cached in the static networkType field, and toNetworkType turns a label into a flag for
 * isShouldFlush. registerNetworkListener only registers a caller's callback, and nothing here
 * updates the cache from it.
 */
package com.dalmeto.android.echotracker.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {
    private static final String NULL          = "NULL";
    private static final String NETWORK_WIFI  = "WIFI";
    private static final String NETWORK_2G    = "2G";
    private static final String NETWORK_3G    = "3G";
    private static final String NETWORK_4G    = "4G";
    private static final String NETWORK_5G    = "5G";

    /**
     * Last computed label, shared by every caller; networkType returns any stored value other than
     * NULL without probing again, so a NULL result is retried on the next call.
     */
    private static String networkType;

    @SuppressLint("WrongConstant")
    public static boolean isNetworkAvailable(Context context) {
        // Without the permission no system query is made: the missing permission is logged and the
        // network counts as unavailable.
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ETLog.e("Lack of Manifest.permission.ACCESS_NETWORK_STATE");
            return false;
        }

        boolean result = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // An exception from the system service leaves result false.
            result = isNetworkAvailable(manager);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return  result;
    }

    private static boolean isNetworkAvailable(ConnectivityManager manager) {
        if(manager == null){
            return false;
        }

        // A null at either step, the active network or then its capabilities, means there is no
        // usable network.
        Network network = manager.getActiveNetwork();
        if(network == null){
            return false;
        }

        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
        if(networkCapabilities == null){
            return false;
        }

        return isNetworkValid(networkCapabilities);
    }

    @SuppressLint("WrongConstant")
    public static boolean isNetworkValid(NetworkCapabilities networkCapabilities){
        if(networkCapabilities == null){
            return false;
        }

        // A Wi-Fi, cellular, Ethernet, LoWPAN or VPN transport is enough on its own; the VALIDATED
        // capability decides only for transports not listed here.
        boolean hasTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

        return  hasTransport || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static void registerNetworkListener(Context context, ConnectivityManager.NetworkCallback networkCallback) {
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return;
        }

        // A default request built with no added criteria; registration is skipped without a word
        // when the permission, the ConnectivityManager or the callback is missing.
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (networkCallback != null) {
                manager.registerNetworkCallback(request, networkCallback);
            }
        }
    }

    private static boolean isWiFiNetwork(ConnectivityManager manager){
        Network network = manager.getActiveNetwork();
        if(network == null){
            return false;
        }

        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
        if(networkCapabilities == null){
            return false;
        }

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @SuppressLint("MissingPermission")
    private static String mobileNetworkType(Context context, TelephonyManager manager, ConnectivityManager connectivityManager){
        int phoneType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if(manager != null) {
            // Before Android R the plain getNetworkType is read. From R on, getDataNetworkType is
            // read only with READ_PHONE_STATE or carrier privileges; otherwise the type stays
            // unknown.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                phoneType = manager.getNetworkType();
            }else{
                if(PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) || manager.hasCarrierPrivileges()){
                    phoneType = manager.getDataNetworkType();
                }
            }
        }

        // An unknown type gives NULL at once on R and later; older releases fall back to the
        // subtype of the active NetworkInfo.
        if(phoneType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return NULL;
            }

            if(connectivityManager != null){
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if(info != null) {
                    phoneType = info.getSubtype();
                }
            }
        }


        // Maps the type to a generation, for example NETWORK_TYPE_HSPAP to 3G and
        // NETWORK_TYPE_IWLAN to 4G; any unlisted type yields NULL.
        switch (phoneType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE carrier aggregation, hidden constant
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NULL;
        }
    }

    public static String networkType(Context context){
        try {
            // A cached concrete label is returned without any new system query.
            if(!TextUtils.isEmpty(networkType) && !NULL.equals(networkType)) {
                return networkType;
            }

            if(!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)){
                // NULL is stored, so the next call checks the permission again.
                networkType = NULL;
                return NULL;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                boolean networkAvailable = isNetworkAvailable(connectivityManager);
                if(!networkAvailable){
                    networkType = NULL;
                    return networkType;
                }

                if (isWiFiNetwork(connectivityManager)) {
                    networkType = NETWORK_WIFI;
                    return NETWORK_WIFI;
                }
            }

            // Reached when no ConnectivityManager was obtained or when the available network lacks
            // the Wi-Fi transport, so Ethernet or VPN links are also labelled from telephony data.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkType = mobileNetworkType(context, manager, connectivityManager);

        } catch (Exception e) {
            ETLog.printStackTrace(e);
            // Any failure stores NULL, so the next call probes again.
            networkType = NULL;
        }

        return networkType;
    }

    // Bit flag of a network type; unknown types match every policy
    private static int toNetworkType(String networkType) {
        // The flags are 2G=1, 3G=2, 4G=4, WIFI=8 and 5G=16; NULL and any unrecognised label give
        // 0xFF, which covers all five.
        if(NULL.equals(networkType)) {
            return 0xFF;
        } else if(NETWORK_WIFI.equals(networkType)) {
            return 0x1 << 3;
        } else if(NETWORK_2G.equals(networkType)) {
            return 0x1;
        } else if(NETWORK_3G.equals(networkType)) {
            return 0x1 << 1;
        } else if(NETWORK_4G.equals(networkType)) {
            return 0x1 << 2;
        } else if(NETWORK_5G.equals(networkType)) {
            return 0x1 << 4;
        }
        return 0xFF;
    }

    public static boolean isShouldFlush(String networkType, int networkTypePolicy) {
        // A flush happens when the label's flag shares a bit with the policy. With policy 9
        // (2G|WIFI), "WIFI" gives 8&9=8 and returns true, while "4G" gives 4&9=0 and returns
        // false. A policy of 0 returns false for every label.
        return (toNetworkType(networkType) & networkTypePolicy) != 0;
    }
}
