/*
 * Supplies the Bff app id, which is fetched on the first read and then cached, unless setValue has
 * already stored an override.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

@LazyLoad
public class BffAppIdProvider extends AbsProvider<String> {

    private String mBffAppId;

    @Override
    public String getValue() {
        if (mBffAppId == null) {
            mBffAppId = Bff.getAppId();
        }
        return mBffAppId;
    }

    @Override
    public void setValue(Object obj) {
        super.setValue(obj);
        // String.valueOf turns a null obj into the text "null", which then stays cached.
        mBffAppId = String.valueOf(obj);
    }
}
