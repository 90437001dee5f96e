package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the Aliyun number-auth SDK: clicks on the auth page's controls. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
