/*
 * Appends the fixed report path to a base URL; a base ending in a slash yields a doubled slash.
 */
package com.dalmeto.sdk.advert.network.service;

public class ReportUrls {

    public static String getReportUrl(String baseUrl) {
        return baseUrl + "/v1/ads/sdk/message";
    }
}
