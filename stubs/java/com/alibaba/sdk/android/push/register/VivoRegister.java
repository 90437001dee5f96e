package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun EMAS Vivo channel: there is no vendor channel here, register does nothing.
 */
public class VivoRegister {
    public static void register(Context context) {
    }
}
