/*
 * Sends ad analytics events to the tracker. report packs the event name, sequence id and
 * information string into one JSON object, then sends it through the EchoTracker singleton under
 * the fixed event name SDKRouterEventAd.
 */
package com.dalmeto.sdk.advertising.biz;

import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.track.api.IAdEventReport;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

public class AdEventReportImpl implements IAdEventReport {
    @Override
    public void report(String eventName, int eventSeqId, String information) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_name", eventName);
            properties.put("event_seq_id", eventSeqId);
            properties.put("information", information);
        } catch (Exception e) {
            AnalyticsLog.printStackTrace(e);
        }
        TrackParams.Builder builder = new TrackParams.Builder();
        builder.setProperties(properties);
        EchoTracker.getInstance().track("SDKRouterEventAd", builder.build());
    }
}
