package com.bytedance.sdk.open.douyin;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class ShareToContact {
    public static class Request extends BaseReq {
        public Request(Bundle bundle) { super(bundle); }
    }

    public static class Response extends BaseResp {
        public Response(Bundle bundle) { super(bundle); }
    }
}
