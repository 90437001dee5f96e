/*
 * Returns the current session id from TLogLazy as a string on each call; this provider does not
 * cache it.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.TLogLazy;

@LazyLoad
public class SessionIdProvider extends AbsProvider<String> {
    public SessionIdProvider() {
    }

    @Override
    public String getValue() {
        return TLogLazy.getSessionId().toString();
    }
}
