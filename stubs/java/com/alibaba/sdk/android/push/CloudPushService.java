package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Aliyun EMAS push SDK: the push service, with only the members the project
 * calls (and listTags, to read the bound tags back). Implemented by PushServiceFactory.
 */
public interface CloudPushService {
    void setLogLevel(int logLevel);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    void listTags(int target, CommonCallback callback);
}
