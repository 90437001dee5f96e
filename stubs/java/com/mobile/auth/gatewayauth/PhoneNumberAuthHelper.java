package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth, not served by Maven Central). There is
 * no carrier one-key login service here: the environment check and the token request both answer
 * onTokenFailed with a refusal; the page settings are kept and no page is shown.
 */
public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener clickListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void checkEnvAvailable(int type) {
        refuse();
    }

    public void getLoginToken(Context context, int timeout) {
        refuse();
    }

    private void refuse() {
        JSONObject ret = new JSONObject();
        ret.put("code", "-1");
        ret.put("msg", "carrier one-key login is not available");
        if (listener != null) listener.onTokenFailed(ret.toJSONString());
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void quitPrivacyPage() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.clickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void addPrivacyAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void keepAllPageHideNavigationBar() {
    }
}
