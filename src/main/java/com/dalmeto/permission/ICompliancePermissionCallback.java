package com.dalmeto.permission;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.permission.model.Compliance;

/**
 * Receives the outcome of {@link PermissionProcessor#requestCompliance}. The processor answers
 * through onSuccess/onFailed with a JSON snapshot of the {@link Compliance}; a caller that
 * overrides only {@link #result} gets both as the code and the snapshot read back.
 */
public interface ICompliancePermissionCallback {

    default void onSuccess(int ret, JSONObject data) {
        result(ret, data == null ? null : data.toJavaObject(Compliance.class));
    }

    default void onFailed(int ret, String msg, JSONObject data) {
        result(ret, data == null ? null : data.toJavaObject(Compliance.class));
    }

    default void result(int ret, Compliance compliance) {
    }
}
