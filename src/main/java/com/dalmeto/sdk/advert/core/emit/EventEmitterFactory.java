/*
 * Returns a new CommonEventEmitter on every call; no other emitter type is ever chosen.
 */
package com.dalmeto.sdk.advert.core.emit;

import com.dalmeto.sdk.advert.core.AdvertContext;
import com.dalmeto.sdk.advert.core.emit.impl.CommonEventEmitter;

public class EventEmitterFactory {

    public static IEventEmitter create(AdvertContext context) {
        return new CommonEventEmitter(context);
    }
}
