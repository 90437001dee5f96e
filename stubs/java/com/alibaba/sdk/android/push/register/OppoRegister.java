package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun EMAS Oppo channel: there is no vendor channel here, register does nothing.
 */
public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
