/*
 * Abstract base for emitters. It keeps the AdvertContext given at construction for subclasses and
 * declares emit, which reports each attempt's outcome through the callback.
 */
package com.dalmeto.sdk.advert.core.emit;

import com.dalmeto.sdk.advert.core.AdvertContext;
import com.dalmeto.sdk.advert.db.Event;

public abstract class IEventEmitter {
    private AdvertContext mAdvertContext;

    public IEventEmitter(AdvertContext context) {
        mAdvertContext = context;
    }

    protected AdvertContext getAdvertContext() {
        return mAdvertContext;
    }

    public abstract void emit(Event event, EmitterCallback callback);
}
