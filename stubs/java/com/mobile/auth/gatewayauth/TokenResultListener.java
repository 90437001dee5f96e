package com.mobile.auth.gatewayauth;

/** Stand-in for the Aliyun number-auth SDK (not served by Maven Central): token result callback. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
