package com.dalmeto.permission;

/**
 * Receives the result of requestComplianceInner: a code, with a message for some outcomes.
 */
public interface IPermissionMsgCallback {
    default void result(int ret) {
        result(ret, null);
    }

    void result(int ret, String msg);
}
