package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class Share {
    public static class Request extends BaseReq {
        public String mState;
        public String callerLocalEntry;
        public MediaContent mMediaContent;
        public ShareParam shareParam;
        public boolean shareToPublish;
    }
}
