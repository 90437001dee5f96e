package com.dalmeto.echotracker.adapter;

import com.dalmeto.echotracker.adapter.network.NetworkAdapter;

/**
 * Holds the network layer the host app sets (ETInitializer sets the OkHttp one).
 */
public class AdapterManager {

    private static volatile NetworkAdapter sNetworkAdapter;

    public static NetworkAdapter getNetworkAdapter() {
        return sNetworkAdapter;
    }

    public static void setNetworkAdapter(NetworkAdapter networkAdapter) {
        sNetworkAdapter = networkAdapter;
    }
}
