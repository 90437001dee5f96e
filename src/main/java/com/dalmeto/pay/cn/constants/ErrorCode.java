/*
 * Integer payment result codes: zero means success, and every other code is a negative failure.
 */
package com.dalmeto.pay.cn.constants;

public interface ErrorCode {
    int NORMAL_SUCCESS = 0;
    int NORMAL_FAILED = -1;
    int NORMAL_CANCEL = -2;
    int NORMAL_UNINSTALL = -3;
    int NORMAL_PARAM_ERROR = -4;
    int METHODS_NOT_SUPPORT = -9;

    int ANTI_ADDICTION_CHARGE_FAILED = -10;
}
