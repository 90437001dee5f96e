/*
 * Static accessors for values that reports read on demand: the event and session IDs both come
 * from SessionIdProvider, and the short user agent is held in one shared Lazy.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.function.Lazy;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;

public class TLogLazy {

    public final static Lazy<String> shortUA = Lazy.lazy(
            TLogUtil.Device::shortUserAgent
    );

    @Since(value = "2.0.5")
    public static Long getEventId() {
        Long result;
        try {
            // Any failure, such as a missing or non-numeric ID, yields 0 instead of throwing.
            result = Long.parseLong(SessionIdProvider.getId());
        } catch (Exception e) {
            result = 0L;
        }
        return result;
    }

    @Since(value = "2.0.5")
    public static String getFirstActiveRequestId() {
        return RequestId.getFirstActiveEventRequestId();
    }

    @Since(value = "2.0.5")
    public static Long getSessionId() {
        // Gives the same value as getEventId.
        return getEventId();
    }

    @Since(value = "2.0.7")
    public static String shortUserAgent() {
        return shortUA.getValue();
    }
}
