package com.dalmeto.ad.analytics.appsflyer;

/**
 * Stand-in for the AppsFlyer analytics plugin (AppsFlyer SDK, not in the tree, not rebuilt): no
 * attribution happens here, so there is never deep link data.
 */
public class AppsFlyerAnalytics {

    public static String getDeeplinkData() {
        return null;
    }
}
