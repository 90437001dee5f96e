package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun EMAS Meizu channel: there is no vendor channel here, register does nothing.
 */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
