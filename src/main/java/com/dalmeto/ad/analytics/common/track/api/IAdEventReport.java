package com.dalmeto.ad.analytics.common.track.api;

/**
 * Sends one step of the ad/attribution start-up funnel (listed in the interfaces asset).
 */
public interface IAdEventReport {

    void report(String eventName, int eventSeqId, String information);
}
