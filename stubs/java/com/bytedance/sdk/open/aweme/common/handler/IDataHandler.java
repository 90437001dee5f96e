package com.bytedance.sdk.open.aweme.common.handler;

import android.os.Bundle;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public interface IDataHandler {
    boolean handle(int type, Bundle data, IApiEventHandler handler);
}
