/*
 * A singleton that builds each listed platform class by reflection when the class initializes,
 * then forwards startup, init and track calls to every instance that loaded. initialize counts
 * down the pending platforms. When the last one reports, it hands the caller one shared map into
 * which all reported results were merged. That map stays readable through getExtraMap afterwards.
 */
package com.dalmeto.ad.analytics.common.api;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Front of the ad analytics platforms packaged with the app: each event goes to every platform.
 * Platforms not packaged (AppsFlyer, ByteDance applog) are simply absent.
 */
public class PaperAdAnalytics {
    private static final String[] PLATFORMS = {
            "com.dalmeto.ad.analytics.paper.PaperAnalytics",
    };

    private static final PaperAdAnalytics INSTANCE = new PaperAdAnalytics();

    private final List<AbstractAdAnalytics> mAnalytics = new ArrayList<>();
    private final Map<String, Object> mExtraMap = new ConcurrentHashMap<>();

    private PaperAdAnalytics() {
        for (String name : PLATFORMS) {
            try {
                // A listed class must have a public no-argument constructor. Any failure,
                // including a class that is not packaged, is logged and that platform is skipped,
                // so the list holds only the platforms that loaded.
                mAnalytics.add((AbstractAdAnalytics) Class.forName(name).newInstance());
            } catch (Throwable e) {
                AnalyticsLog.e("platform not available: " + name, e);
            }
        }
    }

    public static PaperAdAnalytics getInstance() {
        return INSTANCE;
    }

    public void startup(Context application, StartupParams params) {
        for (AbstractAdAnalytics analytics : mAnalytics) {
            analytics.startup(application, params);
        }
    }

    /**
     * The callback runs once every platform has completed, with what they reported merged.
     */
    public void initialize(InitCallback callback) {
        // One counter is shared by all the callbacks, so platforms may answer in any order. With
        // two platforms, the first answer brings it to 1, and only the second reaches 0 and calls
        // back.
        AtomicInteger pending = new AtomicInteger(mAnalytics.size());
        // With no platform loaded, the callback runs at once on the calling thread with the map as
        // it is.
        if (pending.get() == 0) {
            callback.onComplete(mExtraMap);
            return;
        }
        for (AbstractAdAnalytics analytics : mAnalytics) {
            analytics.init(result -> {
                // Results are merged with putAll, so a key reported by two platforms keeps the
                // value that arrived last.
                if (result != null) {
                    mExtraMap.putAll(result);
                }
                if (pending.decrementAndGet() == 0) {
                    callback.onComplete(mExtraMap);
                }
            });
        }
    }

    public void track(int platformType, String eventName, String eventValue) {
        for (AbstractAdAnalytics analytics : mAnalytics) {
            analytics.track(platformType, eventName, eventValue);
        }
    }

    /**
     * Returns the live map itself, so results merged later are visible through it.
     */
    public Map<String, Object> getExtraMap() {
        return mExtraMap;
    }
}
