package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth, not served by Maven Central). There is
 * no carrier one-key login service here: the environment check answers the SDK's "no SIM" failure (600007)
 * when the device has no ready SIM, else it and the token request answer onTokenFailed with a refusal;
 * the page settings are kept and no page is shown.
 */
public class PhoneNumberAuthHelper {
    private final Context context;
    private final TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener clickListener;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void checkEnvAvailable(int type) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            fail("600007", "no SIM card detected");
        } else {
            refuse();
        }
    }

    public void getLoginToken(Context context, int timeout) {
        refuse();
    }

    private void refuse() {
        fail("-1", "carrier one-key login is not available");
    }

    private void fail(String code, String msg) {
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("msg", msg);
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
