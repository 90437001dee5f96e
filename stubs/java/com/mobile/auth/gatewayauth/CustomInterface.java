package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the Aliyun number-auth SDK: click on a view added to the auth page. */
public interface CustomInterface {
    void onClick(Context context);
}
