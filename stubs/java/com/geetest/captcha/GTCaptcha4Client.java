package com.geetest.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Geetest GT4 captcha client (com.geetest.captcha, not served by Maven Central):
 * only the members the project calls. There is no captcha page here, so no one can solve it:
 * verifyWithCaptcha always ends in the failure listener, never in a pass.
 */
public class GTCaptcha4Client {
    public interface OnSuccessListener { void onSuccess(boolean status, String response); }
    public interface OnFailureListener { void onFailure(String error); }
    public interface OnWebViewShowListener { void onWebViewShow(); }

    private String captchaId;
    private OnFailureListener failure;
    private boolean destroyed;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failure = listener;
        return this;
    }

    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        return this;
    }

    public void verifyWithCaptcha() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && failure != null) {
                failure.onFailure("{\"code\":\"-14470\",\"msg\":\"captcha not available (stand-in)\",\"captcha_id\":\"" + captchaId + "\"}");
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
