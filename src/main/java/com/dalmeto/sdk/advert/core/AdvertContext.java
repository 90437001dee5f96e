/*
 * Holds the advert module's shared state: the Android context, the event DAO wrapped in
 * MonitoredEventDao, the current Config and the emitter facade. The emitter is built last because
 * the EventEmitterFacade constructor reads getEventDao() from this object.
 */
package com.dalmeto.sdk.advert.core;

import android.content.Context;

import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.core.emit.EventEmitterFacade;
import com.dalmeto.sdk.advert.db.EventDao;
import com.dalmeto.sdk.advert.db.EventDatabase;
import com.dalmeto.sdk.advert.db.MonitoredEventDao;

/**
 * 广告会话（全局Context）
 */
public class AdvertContext {
    private Context mContext;

    private EventDao mEventDao;

    private Config mConfig;

    private EventEmitterFacade mEventEmitter;

    public AdvertContext(Context context) {
        mContext = context;
        mEventDao = new MonitoredEventDao(EventDatabase.getDatabase(context).eventDao());
        // A default Config from the builder is used until updateConfig replaces it.
        mConfig = new Config.Builder().build();
        mEventEmitter = new EventEmitterFacade(this);
    }

    public EventDao getEventDao() {
        return mEventDao;
    }

    public Config getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Readers such as the flush check call getConfig() each time, so a new base URL takes effect
     * on the next flush.
     */
    public void updateConfig(Config config) {
        mConfig = config;
    }

    public EventEmitterFacade getEventEmitter() {
        return mEventEmitter;
    }
}
