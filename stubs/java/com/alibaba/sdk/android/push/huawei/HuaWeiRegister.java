package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/**
 * Stand-in for the Aliyun EMAS Huawei channel: there is no vendor channel here, register does nothing.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
