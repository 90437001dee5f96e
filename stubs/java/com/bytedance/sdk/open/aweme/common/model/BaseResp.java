package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class BaseResp {
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    public static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    /** No answer in the bundle counts as an error (the app sent no result). */
    public int errorCode = -1;
    public String errorMsg;

    public BaseResp(Bundle bundle) {
        if (bundle != null) {
            errorCode = bundle.getInt(KEY_ERROR_CODE, -1);
            errorMsg = bundle.getString(KEY_ERROR_MSG);
        }
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean checkArgs() {
        return true;
    }
}
