/*
 * Error codes that the TapTap login reports through its callback's onError.
 */
package com.dalmeto.sdk.login.taptap.api;

public interface ErrorCode {
    /**
     * 用户取消
     */
    int ERROR_CANCEL = -2;

    /**
     * taptap错误，如果errorMsg不为空，则查看errorMsg内容.
     */
    int ERROR_TAPTAP = -1;

}
