package com.dalmeto.ad.analytics.common.track;

import com.alibaba.fastjson.JSON;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.track.api.IAdEventReport;
import com.dalmeto.sdk.core.XInterfaceManager;

import java.util.Map;

/**
 * Hands a funnel step to every IAdEventReport listed in the interfaces asset. A null event (an
 * unknown name looked up by the caller) is dropped.
 */
public class AdEventReporter {

    public static void report(AdEvent event) {
        report(event, "");
    }

    public static void report(AdEvent event, Map<String, Object> information) {
        report(event, JSON.toJSONString(information));
    }

    public static void report(AdEvent event, String information) {
        if (event == null) {
            return;
        }
        try {
            for (IAdEventReport report : XInterfaceManager.getInstances(IAdEventReport.class)) {
                report.report(event.eventName, event.eventSeqId, information);
            }
        } catch (Throwable e) {
            AnalyticsLog.e("report " + event.eventName, e);
        }
    }
}
