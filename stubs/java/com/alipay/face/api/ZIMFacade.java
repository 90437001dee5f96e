package com.alipay.face.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the Aliyun ZIM face-verification facade (com.alipay.face.api, not served by Maven
 * Central): only the members the project calls. There is no camera or liveness check here, so verify
 * never passes: it answers the SDK's system-error code with the reason.
 */
public class ZIMFacade {
    /** The real SDK's "system error" code; its success code (1000) is never given. */
    public static final int SYSTEM_ERROR = 1001;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
    }

    /** The device's meta info as JSON text, as the SDK gives it to the server. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"appName\":\"" + context.getPackageName()
                + "\",\"osVersion\":\"" + android.os.Build.VERSION.RELEASE + "\"}";
    }

    public void setCustomUIListener(ZIMUICustomListener listener) {
    }

    public void setCustomUIConfig(int type, String config) {
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = SYSTEM_ERROR;
        response.reason = "face verification not available (stand-in)";
        response.retMessageSub = response.reason;
        callback.response(response);
    }
}
