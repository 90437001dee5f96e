package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class BaseReq {
    public Bundle extras;

    public BaseReq() {
    }

    public BaseReq(Bundle bundle) {
        extras = bundle;
    }

    public boolean checkArgs() {
        return true;
    }
}
