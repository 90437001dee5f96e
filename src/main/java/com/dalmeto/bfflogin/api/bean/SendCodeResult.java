/*
 * Carries the code returned by a send-code request and can copy it into a TextView.
 */
package com.dalmeto.bfflogin.api.bean;

import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class SendCodeResult {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static String mockCaptcha(TextView ev, BaseResult<? extends SendCodeResult> soluteResult) {
        if (soluteResult == null)
            return null;
        return mockCaptcha(ev, soluteResult.getData());
    }

    public static String mockCaptcha(TextView ev, SendCodeResult customResult) {
        if (customResult == null) return null;
        String verifyCode = customResult.getCode();
        // Null result or null code returns null and leaves the view untouched; otherwise ev must
        // be non-null, and the code is shown and returned.
        if (verifyCode == null) return null;
        ev.setText(verifyCode);
        return verifyCode;
    }
}
