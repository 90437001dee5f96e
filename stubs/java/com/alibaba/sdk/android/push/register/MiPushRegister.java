package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun EMAS MiPush channel: there is no vendor channel here, register does nothing.
 */
public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
